/*
 * Turns a raw Volley reply into either plain text or an Envelope object, and hands that on to the
 * subclass's deliverResponse. The setters must be called before the request is queued, because
 * parseNetworkResponse reads the data type and the target type on the network thread. A reply that
 * cannot be read is still returned as a success, with its readable flag set to false, so the
 * subclass decides how to report it.
 */
package com.caldario.libs.utils.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * A request whose reply is either handed on as text or, with response data type 2, read as the
 * server's envelope {ret, errcode, msg, data}, data being mapped to the response class or type.
 */
public abstract class BaseRequest extends Request<Object> {

    /** The reply of a request: the text, or the envelope's parts; error when it can't be read. */
    public static abstract class ResponseCallback {

        public void success(String json) {
        }

        public void success(Object data, int ret, int errcode, String msg) {
        }

        public void error(int errcode, String msg) {
        }
    }

    /** The envelope as read from the reply. */
    static final class Envelope {
        boolean readable = true;
        int ret;
        int errcode;
        String msg;
        Object data;
    }

    /**
     * Only the value 2 selects envelope parsing, and the default of 0 hands the reply on as text.
     */
    private int responseDataType;
    /**
     * Null keeps data as its raw JSON text, and a class or generic Type makes Gson map it; the two
     * setters share this field, so the last call wins.
     */
    private Type responseType;

    BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public void setResponseDataType(int responseDataType) {
        this.responseDataType = responseDataType;
    }

    public void setResponseClazz(Class<?> clazz) {
        this.responseType = clazz;
    }

    public void setResponseType(Type type) {
        this.responseType = type;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset falls back to the platform default rather than failing the
            // request.
            text = new String(response.data);
        }
        if (responseDataType != 2) {
            return Response.success((Object) text, HttpHeaderParser.parseCacheHeaders(response));
        }
        Envelope envelope = new Envelope();
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            // A missing ret or errcode reads as 0, which HttpRequest treats as success, so a reply
            // like {"data":1} counts as a good reply.
            envelope.ret = json.has("ret") ? json.get("ret").getAsInt() : 0;
            envelope.errcode = json.has("errcode") ? json.get("errcode").getAsInt() : 0;
            envelope.msg = json.has("msg") && !json.get("msg").isJsonNull()
                    ? json.get("msg").getAsString() : null;
            JsonElement data = json.get("data");
            if (data != null && !data.isJsonNull()) {
                // With no type set, the data {"a":1} stays as the string {"a":1}; a missing or
                // JSON-null data leaves the field null.
                envelope.data = responseType == null ? data.toString()
                        : new Gson().fromJson(data, responseType);
            }
        } catch (RuntimeException e) {
            envelope.readable = false;
            envelope.msg = "invalid reply: " + e.getMessage();
        }
        // Cache headers are parsed in both paths, though HttpRequest turns caching off.
        return Response.success((Object) envelope, HttpHeaderParser.parseCacheHeaders(response));
    }
}
