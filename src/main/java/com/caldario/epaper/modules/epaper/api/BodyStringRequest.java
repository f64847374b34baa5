/*
 * A JsonRequest whose body is the string given at construction; getBody encodes it with
 * String.getBytes(), which uses the platform default charset, and a null body throws there.
 */
package com.caldario.epaper.modules.epaper.api;

import com.android.volley.Response;
import com.caldario.libs.utils.volley.BaseRequest.ResponseCallback;

import java.util.Map;

/**
 * 添加字符串的body.
 */
final class BodyStringRequest extends JsonRequest {

    final String body;

    BodyStringRequest(int method, Map<String, String> headers, Response.ErrorListener listener,
                      ResponseCallback callback, String body) {
        super(method, headers, listener, callback);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        return body.getBytes();
    }
}
