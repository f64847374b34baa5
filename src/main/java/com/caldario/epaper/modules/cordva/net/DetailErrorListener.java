/*
 * Reports a transport error from getErrorBookList by calling the caller's one-argument failed with
 * the VolleyError, without any reason code.
 */
package com.caldario.epaper.modules.cordva.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

final class DetailErrorListener implements Response.ErrorListener {
    final ResultListener listener;

    DetailErrorListener(ResultListener callback) {
        this.listener = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.failed(error);
    }
}
