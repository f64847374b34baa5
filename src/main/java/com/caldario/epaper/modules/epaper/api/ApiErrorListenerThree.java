/*
 * Passes a Volley request error unchanged to the wrapped ResultListener's failed method; a null
 * listener makes onErrorResponse throw, so one must be supplied.
 */
package com.caldario.epaper.modules.epaper.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * 请求出错处理.
 */
final class ApiErrorListenerThree implements Response.ErrorListener {

    final ResultListener listener;

    ApiErrorListenerThree(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.failed(error);
    }
}
