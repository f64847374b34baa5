/*
 * Receives the saved-answers list, serializes it to JSON in the activity's answersJson, and then
 * calls callJsCallback with the resource data captured at construction and the activity's
 * requestJson.
 */
package com.caldario.epaper.modules.cordva;

import android.util.Log;

import com.google.gson.Gson;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class JsonListCallback extends ResultListener {

    final CordovaWebViewTestActivity activity;
    final String resourceData;

    JsonListCallback(CordovaWebViewTestActivity activity, String resourceData) {
        this.activity = activity;
        this.resourceData = resourceData;
    }

    public void success(Object data) {
        super.success(data);
        // Both sourceType branches do the same thing: a non-null list is written to answersJson
        // with Gson, and a null list leaves the previous answersJson as it was.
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
        // This runs even when the list was null, so the page may get a stale or null answersJson
        // together with the resource data.
        this.activity.callJsCallback(this.resourceData, this.activity.answersJson, this.activity.requestJson);
    }

    public void failed(int errorCode, Object data) {
    }

    public void failed(Object error) {
    }
}
