/*
 * An HttpRequest built with the constructor that takes no method, so its method and content type
 * are left to HttpRequest's defaults.
 */
package com.caldario.epaper.modules.epaper.api;

import com.android.volley.Response;
import com.caldario.libs.utils.volley.BaseRequest.ResponseCallback;
import com.caldario.libs.utils.volley.HttpRequest;

import java.util.Map;

/**
 * 一般的http请求.
 */
final class PlainHttpRequest extends HttpRequest {

    PlainHttpRequest(Map<String, String> params, Response.ErrorListener errorListener,
                     ResponseCallback callback) {
        super(params, errorListener, callback);
    }
}
