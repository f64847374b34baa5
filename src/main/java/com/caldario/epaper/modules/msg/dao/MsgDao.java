/*
 * Each request is a map of string parameters that params tags with a module class name and URL.
 * send then queues it on the shared RequestManager together with the Type that the reply data is
 * parsed into. The instance is a lazily built singleton that keeps no state, so every screen
 * shares it.
 */
package com.caldario.epaper.modules.msg.dao;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.epaper.api.EpaperUrls;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.msg.bean.MessageCount;
import com.caldario.epaper.modules.msg.bean.WorkMessage;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.request.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message requests: a work's detail, the unread counts, the message list and marking a
 * message read. Success needs ret and errcode 0 (else failed(errcode, msg)); a network error
 * reaches failed(VolleyError).
 */
public class MsgDao {

    private static MsgDao instance;

    /**
     * synchronized, so two threads that ask first at the same moment still end up with one
     * instance.
     */
    public static synchronized MsgDao getInstance() {
        if (instance == null) {
            instance = new MsgDao();
        }
        return instance;
    }

    /** The work workId of the user userId, as a MyWork. */
    public void getUserWorkDetail(String workId, int userId, ResultListener listener) {
        Map<String, String> params = params(MsgAction.class, MsgAction.USER_WORK_DETAIL_URL);
        params.put("workId", workId);
        // Ids travel as decimal strings, e.g. userId 42 is sent as "42".
        params.put("userId", String.valueOf(userId));
        send(params, MyWork.class, listener);
    }

    /** The unread message counts of the user, as List&lt;MessageCount&gt; (one per type). */
    public void getNetMsgCount(int brandId, int userId, ResultListener listener) {
        Map<String, String> params = params(MsgAction.class, MsgAction.MSG_COUNT_URL);
        params.put("brandId", String.valueOf(brandId));
        params.put("userId", String.valueOf(userId));
        // The anonymous TypeToken subclass keeps the generic List<MessageCount> type at runtime,
        // which List.class alone could not express.
        send(params, new TypeToken<List<MessageCount>>() {
        }.getType(), listener);
    }

    /** One page of the user's messages of the types msgTypes ("2,3"), as List&lt;WorkMessage&gt;. */
    public void getWorkMessages(int brandId, String msgTypes, int page, int pageSize,
                                ResultListener listener) {
        Map<String, String> params = params(MsgAction.class, MsgAction.WORK_MSG_URL);
        params.put("brandId", String.valueOf(brandId));
        params.put("msgTypes", msgTypes);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        send(params, new TypeToken<List<WorkMessage>>() {
        }.getType(), listener);
    }

    /** Marks the message msgId of the user read. */
    public void setRead(int brandId, String msgId, ResultListener listener) {
        // This request is tagged with EpaperUrls and its SET_READ_URL rather than MsgAction, but
        // it goes out through the same send path.
        Map<String, String> params = params(EpaperUrls.class, EpaperUrls.SET_READ_URL);
        params.put("brandId", String.valueOf(brandId));
        params.put("msgId", msgId);
        // No reply type is given; the shown caller of setRead uses only the success signal, not
        // the data.
        send(params, null, listener);
    }

    private static Map<String, String> params(Class<?> module, String action) {
        // A new map is made for every call, so parameters of one request never carry over into
        // another.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", module.getName());
        params.put("REQUEST_ACTION", action);
        return params;
    }

    private static void send(Map<String, String> params, Type type, final ResultListener listener) {
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errcode, String errmsg) {
                listener.failed(errcode, errmsg);
            }

            @Override
            public void success(Object data, int ret, int errcode, String errmsg) {
                // A reply can come through this callback and still be a failure. For example, ret
                // 0 with errcode 5 goes to failed(5, errmsg), and so does ret 1 with errcode 0.
                if (ret == 0 && errcode == 0) {
                    listener.success(data);
                } else {
                    listener.failed(errcode, errmsg);
                }
            }
        });
        // Both response settings are made before addRequest queues the request.
        request.setResponseDataType(2);
        request.setResponseType(type);
        RequestManager.getInstance().addRequest(request);
    }
}
