/*
 * Builds app requests from a parameter map: the module and action keys pick a registered
 * BaseApiUrls, which gives the URL, and the remaining entries become the form. registAction must
 * run for every module before any request names it, and setVerifyInfoListener must run before
 * requests are built if verify info is to be added. Replies go to exactly one sink: a Volley
 * listener or a ResponseCallback, depending on which constructor was used. deliverResponse routes
 * envelope errors into deliverError, and deliverError tells the verify-info listener about auth
 * failures.
 */
package com.caldario.libs.utils.volley;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.util.BaseApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the app. Its parameters name the module (REQUEST_MODULES, the class name an
 * action class is registered under) and the action (REQUEST_ACTION); the registered action
 * class gives the URL it goes to. The other parameters are sent as the form, with the verify
 * info of the signed-in user unless verify is false. A refused verify info (401 or 403) also
 * reaches the verify-info listener.
 */
public class HttpRequest extends BaseRequest {

    /** Supplies the values that show who sends a request, and hears when they are refused. */
    public interface VerifyInfoListener {

        Map<String, String> getVerifyInfo();

        void onVerifyFailed();
    }

    /**
     * Static and shared by every request; a later registAction for the same module replaces the
     * earlier entry.
     */
    private static final Map<String, BaseApiUrls> actions = new HashMap<String, BaseApiUrls>();

    private static VerifyInfoListener verifyInfoListener;

    /**
     * The filtered form is built once at construction, so later changes to the caller's map are
     * not seen.
     */
    private final Map<String, String> params;
    private final boolean verify;
    private Response.Listener<Object> listener;
    /**
     * Each public constructor sets either listener or callback and leaves the other null.
     */
    private ResponseCallback callback;

    public static void registAction(String module, BaseApiUrls urls) {
        actions.put(module, urls);
    }

    public static void setVerifyInfoListener(VerifyInfoListener listener) {
        verifyInfoListener = listener;
    }

    public HttpRequest(Map<String, String> params, Response.Listener<Object> listener,
                       Response.ErrorListener errorListener) {
        this(true, params, listener, errorListener);
    }

    public HttpRequest(boolean verify, Map<String, String> params,
                       Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        // Constructors that take no method send a POST.
        this(Request.Method.POST, verify, params, errorListener);
        this.listener = listener;
    }

    public HttpRequest(int method, Map<String, String> params, Response.Listener<Object> listener,
                       Response.ErrorListener errorListener) {
        this(method, true, params, errorListener);
        this.listener = listener;
    }

    public HttpRequest(Map<String, String> params, Response.ErrorListener errorListener,
                       ResponseCallback callback) {
        this(true, params, errorListener, callback);
    }

    public HttpRequest(boolean verify, Map<String, String> params,
                       Response.ErrorListener errorListener, ResponseCallback callback) {
        this(Request.Method.POST, verify, params, errorListener);
        this.callback = callback;
    }

    public HttpRequest(int method, Map<String, String> params, Response.ErrorListener errorListener,
                       ResponseCallback callback) {
        this(method, true, params, errorListener);
        this.callback = callback;
    }

    /**
     * The URL must be known before super runs, which is why url and form are static helpers. For a
     * GET, form is built twice, once here and once in url, so getVerifyInfo is called twice.
     */
    private HttpRequest(int method, boolean verify, Map<String, String> params,
                        Response.ErrorListener errorListener) {
        super(method, url(method, verify, params), errorListener);
        this.params = form(verify, params);
        this.verify = verify;
        // Caching is off, so every request goes to the network even with the RequestQueue's disk
        // cache.
        setShouldCache(false);
    }

    /** The registered action's URL on the configured server; a GET carries the form in it. */
    private static String url(int method, boolean verify, Map<String, String> params) {
        // A module missing from actions gives null urls, so the module must have been registered
        // first.
        BaseApiUrls urls = actions.get(params.get("REQUEST_MODULES"));
        String url = BaseApiUrls.serverUrl(urls.getActionUrl(params.get("REQUEST_ACTION")));
        // Other methods leave the URL bare and send the form through getParams.
        if (method != Request.Method.GET) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : form(verify, params).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Copies every entry except null values and REQUEST_-prefixed control keys. For example,
     * {REQUEST_MODULES:"m", REQUEST_ACTION:"a", page:"2", q:null} becomes {page:"2"}, and the
     * verify info is then added on top.
     */
    private static Map<String, String> form(boolean verify, Map<String, String> params) {
        Map<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && !entry.getKey().startsWith("REQUEST_")) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        if (verify && verifyInfoListener != null) {
            // Added last, so verify keys override any caller parameter with the same name.
            form.putAll(verifyInfoListener.getVerifyInfo());
        }
        return form;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(Object response) {
        // A text reply, when the response data type is not 2, goes to the listener if there is
        // one, otherwise to callback.success(String).
        if (!(response instanceof Envelope)) {
            if (listener != null) {
                listener.onResponse(response);
            } else {
                callback.success((String) response);
            }
            return;
        }
        Envelope envelope = (Envelope) response;
        // A callback receives every readable envelope, error codes included, and an unreadable one
        // as error(-1, msg). A listener only ever receives data when ret and errcode are both 0;
        // for example, errcode 5 becomes a VolleyError carrying msg.
        if (callback != null && !envelope.readable) {
            callback.error(-1, envelope.msg);
        } else if (callback != null) {
            callback.success(envelope.data, envelope.ret, envelope.errcode, envelope.msg);
        } else if (envelope.readable && envelope.ret == 0 && envelope.errcode == 0) {
            listener.onResponse(envelope.data);
        } else {
            // This goes through the override below, but a plain VolleyError is not an
            // AuthFailureError, so the verify listener is not called here.
            deliverError(new VolleyError(envelope.msg));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only requests sent with verify info report a refusal, and the error still goes on to the
        // error listener afterwards.
        if (error instanceof AuthFailureError && verify && verifyInfoListener != null) {
            verifyInfoListener.onVerifyFailed();
        }
        super.deliverError(error);
    }
}
