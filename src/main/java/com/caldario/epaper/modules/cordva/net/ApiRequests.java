/*
 * Builds and queues four HTTP requests through RequestManager, each in the same steps: put the
 * server parameters in a map, add REQUEST_ACTION with the target URL and REQUEST_MODULES with the
 * ApiUrls class name, wrap the caller's ResultListener in a response callback and an error
 * listener, then set the expected response class or type. Every method returns void as soon as the
 * request is added, so results arrive only through those listeners. The response callbacks turn a
 * pair of codes into success or failure, and the error listeners pass Volley errors on unchanged.
 */
package com.caldario.epaper.modules.cordva.net;

import com.android.volley.Response;
import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.request.RequestManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequests {

    /**
     * Sends sCId under the key doWorkId and the other eight strings under keys matching their
     * names, to SET_ERROR_BOOK_URL; a successful response is parsed as a VersionInfo.
     */
    public static void submitWork(String brandId, String sCId, String typeId, String packageId, String cId, String moduleId,
                                  String versionId, String resourceName, String subjectId, final ResultListener callback) {
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("brandId", brandId);
        httpParams.put("doWorkId", sCId);
        httpParams.put("cId", cId);
        httpParams.put("moduleId", moduleId);
        httpParams.put("packageId", packageId);
        httpParams.put("typeId", typeId);
        httpParams.put("versionId", versionId);
        httpParams.put("resourceName", resourceName);
        httpParams.put("subjectId", subjectId);


        // These two keys share the map with the server parameters, so a server parameter put
        // earlier under either key would be overwritten here.
        httpParams.put("REQUEST_ACTION", ApiUrls.SET_ERROR_BOOK_URL);
        httpParams.put("REQUEST_MODULES", ApiUrls.class.getName());
        // The same caller listener goes into both wrappers, so it hears either a coded result from
        // the response callback or a VolleyError from the error listener.
        SubmitResponseCallback responseCallback = new SubmitResponseCallback(callback);
        Response.ErrorListener errorListener = new SubmitErrorListener(callback);
        HttpRequest request = new HttpRequest(httpParams, errorListener,
                responseCallback);
        request.setResponseDataType(2);
        request.setResponseClazz(VersionInfo.class);
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Sends questionId as pIndex, questDesc as psize and typeId as subjectId, so callers must pass
     * the values in that order; a successful response is parsed as an AnswerSheet.
     */
    public static void getErrorBookList(String brandId, String questionId, String questDesc, String typeId,
                                         final ResultListener callback) {
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("brandId", brandId);
        httpParams.put("pIndex", questionId);
        httpParams.put("psize", questDesc);
        httpParams.put("subjectId", typeId);

        httpParams.put("REQUEST_ACTION", ApiUrls.GET_ERROR_BOOK_LIST_URL);
        httpParams.put("REQUEST_MODULES", ApiUrls.class.getName());
        DetailResponseCallback responseCallback = new DetailResponseCallback(callback);
        Response.ErrorListener errorListener = new DetailErrorListener(callback);
        HttpRequest request = new HttpRequest(httpParams, errorListener,
                responseCallback);
        request.setResponseDataType(2);
        request.setResponseClazz(AnswerSheet.class);
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Sends questionId under the key versionId; a successful response is parsed as a Boolean.
     */
    public static void deleteErrorBook(String brandId, String questionId,
                                        final ResultListener callback) {
        Map<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("brandId", brandId);
        httpParams.put("versionId", questionId);
        httpParams.put("REQUEST_ACTION", ApiUrls.DELETE_ERROR_BOOK_URL);
        httpParams.put("REQUEST_MODULES", ApiUrls.class.getName());
        DeleteResponseCallback responseCallback = new DeleteResponseCallback(callback);
        Response.ErrorListener errorListener = new DeleteErrorListener(callback);
        HttpRequest request = new HttpRequest(httpParams, errorListener,
                responseCallback);
        request.setResponseDataType(2);
        request.setResponseClazz(Boolean.class);
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * A null list throws a NullPointerException at the size check, before any request is built.
     */
    public static void getQuestionsByVersions(List<VersionInfo> versionInfos, final ResultListener callback) {
        Map<String, String> httpParams = new HashMap<String, String>();
        // Comma-separated list of version ids
        StringBuffer versionIds = new StringBuffer();
        if(!(versionInfos.size() == 0 || versionInfos.isEmpty())) {
            for (VersionInfo versionInfo:versionInfos) {
                // A VersionInfo whose vid is null appends the text null, since StringBuffer.append
                // does that for a null String.
                versionIds.append(versionInfo.getVid()).append(",");
            }
            // Drops the comma left after the last id; this runs only when at least one id was
            // appended, so the buffer is never empty here. Vids 7 and 9 build 7,9, which becomes
            // 7,9.
            versionIds.deleteCharAt(versionIds.length() - 1);
        }

        // An empty list leaves the buffer empty, so the vid key is still sent but holds no ids.
        httpParams.put("vid", versionIds.toString());
        // The action is a fixed URL rather than an ApiUrls constant; ApiUrls.getActionUrl has a
        // branch for this exact string.
        httpParams.put("REQUEST_ACTION", "http://203.0.113.10:8069/Question/GetQuestionByVersions");
        httpParams.put("REQUEST_MODULES", ApiUrls.class.getName());
        QuestionsResponseCallback responseCallback = new QuestionsResponseCallback(callback);
        Response.ErrorListener errorListener = new QuestionsErrorListener(callback);
        HttpRequest request = new HttpRequest(httpParams, errorListener,
                responseCallback);
        // The response type comes from VersionListTypeToken, because a generic List of WorkAnswer
        // cannot be given as a Class the way the other methods do.
        Type type = new VersionListTypeToken().getType();
        request.setResponseDataType(2);
        request.setResponseType(type);
        RequestManager.getInstance().addRequest(request);
    }
}
