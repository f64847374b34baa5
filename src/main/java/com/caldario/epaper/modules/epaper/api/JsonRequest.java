/*
 * An HttpRequest that reports its body content type as application/json; the method, params map
 * and callbacks go to HttpRequest unchanged. BodyStringRequest extends it to supply the body.
 */
package com.caldario.epaper.modules.epaper.api;

import com.android.volley.Response;
import com.caldario.libs.utils.volley.BaseRequest.ResponseCallback;
import com.caldario.libs.utils.volley.HttpRequest;

import java.util.Map;

/**
 * json请求.
 */
public class JsonRequest extends HttpRequest {

    public JsonRequest(int method, Map<String, String> params, Response.ErrorListener errorListener,
                       ResponseCallback callback) {
        super(method, params, errorListener, callback);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
