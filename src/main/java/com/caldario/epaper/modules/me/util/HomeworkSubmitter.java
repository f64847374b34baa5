/*
 * Sends one homework answer to the submit-work service and records the outcome. submitWork builds
 * the request parameters on a TaskExecutor thread, reading the answer's recordings from disk as
 * base64, and queues an HttpRequest through RequestManager. Every outcome ends in submitted or
 * failed. Each sets submitStatus, updates StudyRecordDB in another TaskExecutor task and only then
 * posts to handler, so the listener always hears after the database write. The singleton holds no
 * state, and all work goes through static helpers.
 */
package com.caldario.epaper.modules.me.util;

import android.os.Handler;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.api.EpaperUrls;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.eventbus.EventBusManager;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.request.RequestManager;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Submits a scored answer with the recordings of its answer package. A failed submit keeps the
 * answer in StudyRecordDB to be submitted again; a submitted one is dropped from it.
 */
public class HomeworkSubmitter {

    /** submitStatus while the answer is being sent. */
    public static final int STATUS_SUBMITTING = 100;
    /** submitStatus of a submitted answer, posted on the event bus for the homework views. */
    public static final int STATUS_SUBMITTED = 101;
    /** submitStatus of an answer whose submit failed. */
    public static final int STATUS_FAILED = 2;

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating one.
     */
    private static HomeworkSubmitter instance;

    public static synchronized HomeworkSubmitter getInstance() {
        if (instance == null) {
            instance = new HomeworkSubmitter();
        }
        return instance;
    }

    /**
     * Sends answer (ids, scores, its answers JSON and the files under media/ of its package
     * doWorkLocalPath) off the main thread; listener hears success() or failed(code, msg) through
     * handler.
     */
    public void submitWork(final Answer answer, final long userId, final ResultListener listener,
                           final Handler handler, int priority) {
        // priority applies only to this task; the database follow-ups always run with 10.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params;
                try {
                    // Reading the recordings can throw, so the answer is marked failed and kept
                    // for a retry without any request being sent.
                    params = params(answer, userId);
                } catch (IOException e) {
                    failed(answer, listener, handler, -1, e.getMessage());
                    return;
                }
                HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error carries no server code, so -1 is used, the same as a
                        // local read failure.
                        failed(answer, listener, handler, -1, error.getMessage());
                    }
                }, new BaseRequest.ResponseCallback() {
                    @Override
                    public void success(Object data, int ret, int errcode, String msg) {
                        // A reply counts as submitted only when both ret and errcode are 0;
                        // otherwise errcode and msg go to the listener and the answer stays
                        // stored.
                        if (ret == 0 && errcode == 0) {
                            submitted(answer, (Answer) data, listener, handler);
                        } else {
                            failed(answer, listener, handler, errcode, msg);
                        }
                    }

                    @Override
                    public void error(int errcode, String msg) {
                        failed(answer, listener, handler, errcode, msg);
                    }
                });
                request.setResponseDataType(2);
                // Makes the reply data an Answer, from which submitted reads doWorkId and the
                // package URL.
                request.setResponseClazz(Answer.class);
                RequestManager.getInstance().addRequest(request);
            }
        }, priority);
    }

    private static Map<String, String> params(Answer answer, long userId) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", EpaperUrls.class.getName());
        params.put("REQUEST_ACTION", EpaperUrls.SUBMIT_WORK_URL);
        params.put("userId", String.valueOf(userId));
        params.put("workId", answer.getWorkId());
        params.put("packageId", answer.getPackageId());
        params.put("cId", answer.getcId());
        // moduleId, actualScore and workLong become text through String.valueOf; the other fields
        // are put as returned, so a null getter result becomes a null map value.
        params.put("moduleId", String.valueOf(answer.getModuleId()));
        params.put("versionId", answer.getVersionId());
        params.put("parentVersionId", answer.getParentVersionId());
        params.put("resourceName", answer.getResourceName());
        params.put("resourceType", answer.getResourceType());
        params.put("classId", answer.getClassId());
        params.put("actualScore", String.valueOf(answer.getActualScore()));
        params.put("workLong", String.valueOf(answer.getWorkLong()));
        params.put("workAnswers", answer.getWorkAnswers());
        // The answer's stored path is resolved to a local folder first; if that yields null, files
        // sends the empty object {}.
        params.put("files", files(EpaperApi.getInstance().resolveLocalPath(answer.getDoWorkLocalPath())));
        return params;
    }

    /** The recordings of the package folder as {"media/name": base64}. */
    private static String files(String folder) throws IOException {
        JsonObject files = new JsonObject();
        // A null folder and a media path that is missing or cannot be listed both give null here,
        // so the result is {}.
        File[] media = folder == null ? null : new File(folder, "media").listFiles();
        if (media != null) {
            for (File file : media) {
                // Subfolders are skipped, and only files directly in media are sent; media/a.mp3
                // becomes the key "media/a.mp3" with its bytes in base64.
                if (file.isFile()) {
                    files.addProperty("media/" + file.getName(),
                            Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                }
            }
        }
        return files.toString();
    }

    private static void submitted(final Answer answer, Answer reply, final ResultListener listener,
                                  final Handler handler) {
        // A reply without data still counts as a success; the answer then keeps its previous
        // doWorkId and package URL.
        if (reply != null) {
            answer.setDoWorkId(reply.getDoWorkId());
            answer.setDoWorkPackageUrl(reply.getDoWorkPackageUrl());
        }
        answer.setSubmitDate(System.currentTimeMillis());
        answer.setSubmitStatus(STATUS_SUBMITTED);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StudyRecordDB.deleteAnswer(answer.getWorkId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on handler's thread: the event bus receives the updated answer
                        // first, then the listener is told.
                        EventBusManager.getInstance().post(answer);
                        listener.success();
                    }
                });
            }
        }, 10);
    }

    private static void failed(final Answer answer, final ResultListener listener, final Handler handler,
                               final int errcode, final String msg) {
        // Set before saveAnswer, so the stored row carries the failed status.
        answer.setSubmitStatus(STATUS_FAILED);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StudyRecordDB.saveAnswer(answer);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.failed(errcode, msg);
                    }
                });
            }
        }, 10);
    }
}
