/*
 * Hands a Volley transport error for deleteErrorBook to the caller through the single-argument
 * failed, so the caller gets the VolleyError itself and no reason code.
 */
package com.caldario.epaper.modules.cordva.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

final class DeleteErrorListener implements Response.ErrorListener {
    final ResultListener listener;

    DeleteErrorListener(ResultListener callback) {
        this.listener = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.failed(error);
    }
}
