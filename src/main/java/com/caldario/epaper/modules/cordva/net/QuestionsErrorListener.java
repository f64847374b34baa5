/*
 * Passes a Volley transport error from getQuestionsByVersions to the caller's one-argument failed,
 * giving it the VolleyError and no reason code.
 */
package com.caldario.epaper.modules.cordva.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

final class QuestionsErrorListener implements Response.ErrorListener {
    final ResultListener listener;

    QuestionsErrorListener(ResultListener callback) {
        this.listener = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.failed(error);
    }
}
