/*
 * Handles the query result by resolving the returned value to a path. With a doWorkId it loads the
 * saved answers next. Without one it passes the path straight to the page with no answers.
 */
package com.caldario.epaper.modules.cordva;

import android.util.Log;

import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.listener.ResultListener;

class QueryResultCallback extends ResultListener {

    final CordovaWebViewTestActivity activity;

    QueryResultCallback(CordovaWebViewTestActivity activity) {
        this.activity = activity;
    }

    public void success(Object data) {
        // Results that arrive after the activity has started finishing are dropped, so nothing is
        // loaded into a closing screen.
        if(!this.activity.isFinishing()) {
            String result = PathUtils.resolvePath(data.toString());
            if(result != null) {
                if(this.activity.doWorkId != null) {
                    this.activity.loadAnswersByWork(this.activity.doWorkId, result, this.activity.sourceType);
                } else {
                    // No work id means there are no saved answers to fetch, so null goes in the
                    // answers slot.
                    this.activity.callJsCallback(result, null, this.activity.requestJson);
                }
            }

            Log.d("caldario", "########result############：" + result);
        }

    }

    public void failed(int errorCode, Object data) {
    }

    public void failed(Object error) {
        // The error must be an Integer message id; any other type makes this cast throw
        // ClassCastException.
        this.activity.showToastError(((Integer) error).intValue());
    }
}
