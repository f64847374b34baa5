/*
 * Forwards a Volley transport error from the package-info request to the caller's ResultListener
 * through its one-argument failed, passing the VolleyError itself.
 */
package com.caldario.epaper.modules.scan.lookup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

final class QrBookErrorListener implements Response.ErrorListener {
    final ResultListener callback;

    QrBookErrorListener(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.failed(error);
    }
}
