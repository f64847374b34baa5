/*
 * Sends a Volley transport error from submitWork to the caller's single-argument failed, so the
 * caller receives the VolleyError and no reason code.
 */
package com.caldario.epaper.modules.cordva.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

final class SubmitErrorListener implements Response.ErrorListener {
    final ResultListener listener;

    SubmitErrorListener(ResultListener callback) {
        this.listener = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.failed(error);
    }
}
