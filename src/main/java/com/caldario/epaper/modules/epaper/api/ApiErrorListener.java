/*
 * Adapts Volley's error callback to a ResultListener: onErrorResponse passes the VolleyError
 * unchanged to listener.failed, so the listener must be non-null when an error arrives.
 */
package com.caldario.epaper.modules.epaper.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * 请求出错处理.
 */
final class ApiErrorListener implements Response.ErrorListener {

    final ResultListener listener;

    ApiErrorListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.failed(error);
    }
}
