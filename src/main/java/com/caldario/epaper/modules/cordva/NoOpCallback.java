/*
 * Result listener that ignores success and both failure callbacks, for requests whose outcome the
 * test screen does not act on.
 */
package com.caldario.epaper.modules.cordva;

import com.caldario.mobilelib.listener.ResultListener;

class NoOpCallback extends ResultListener {

    final CordovaWebViewTestActivity activity;

    NoOpCallback(CordovaWebViewTestActivity activity) {
        this.activity = activity;
    }

    public void failed(int errorCode, Object data) {
    }

    public void failed(Object error) {
    }

    public void success(Object data) {
    }
}
