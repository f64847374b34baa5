package com.caldario.epaper.modules.cordva;

import android.util.Log;

import com.google.gson.Gson;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class JsonListCallback extends ResultListener {

    final CordovaWebViewTestActivity activity;
    final String functionName;

    JsonListCallback(CordovaWebViewTestActivity activity, String functionName) {
        this.activity = activity;
        this.functionName = functionName;
    }

    public void success(Object data) {
        super.success(data);
        if(this.activity.sourceType == 1) {
            List list = (List)data;
            if(list != null) {
                this.activity.answersJson = (new Gson()).toJson(list);
            }
        } else {
            List list = (List)data;
            if(list != null) {
                this.activity.answersJson = (new Gson()).toJson(list);
            }
        }

        Log.d("caldario", "#########success###########" + data);
        this.activity.callJsCallback(this.functionName, this.activity.answersJson, this.activity.requestJson);
    }

    public void failed(int errorCode, Object data) {
    }

    public void failed(Object error) {
    }
}
