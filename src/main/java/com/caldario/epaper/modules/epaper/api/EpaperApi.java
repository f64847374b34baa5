/*
 * A lazily created singleton. It builds each server request as a flat string map, to which params
 * adds the action URL and module name, and hands it to send, which wraps the listener and queues
 * the request with RequestManager. Requests differ only in their fields and in the Gson type the
 * reply is parsed into. Local file reads run on TaskExecutor and come back through deliver, which
 * posts to a main-looper handler. Work submissions either go to the server directly
 * (submitWorkAnswers, commitAnswerCards) or fill in the Answer and hand it to HomeworkSubmitter
 * (submitWork).
 */
package com.caldario.epaper.modules.epaper.api;

import android.os.Handler;
import android.util.Base64;
import android.os.Looper;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.cordva.net.ApiUrls;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.UserEpage;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.util.HomeworkSubmitter;
import com.caldario.epaper.modules.msg.dao.MsgAction;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.epaper.modules.scan.scanhelper.UploadInfo;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.eventbus.EventBusManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.request.RequestManager;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The e-paper requests: books, bookcase, catalogues and works on the server, and the JSON files of
 * downloaded packages on the device. Every result reaches its listener on the main thread.
 */
public class EpaperApi {

    private static final String PRODUCTS_URL = "http://api.example/v5/service/get_epage_product_by_serviceIds";
    private static final String BOOKCASE_ADD_URL = "http://api.example/v5/service/set_epage_user_bookcase";
    private static final String BOOKCASE_DELETE_URL = "http://api.example/v5/service/del_epage_user_bookcase";
    private static final String BOOKCASE_URL = "http://api.example/v5/service/select_epage_user_bookcase";

    /**
     * Created on first use by getInstance and kept from then on, so all callers share one
     * main-thread handler.
     */
    private static EpaperApi instance;

    /**
     * Bound to the main looper, so anything posted here from any worker thread runs on the UI
     * thread; every local-file result comes through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized on the class, so two threads that call at once cannot each build an instance.
     */
    public static synchronized EpaperApi getInstance() {
        if (instance == null) {
            instance = new EpaperApi();
        }
        return instance;
    }

    /** The services of the user, with their expiry. */
    public void getServiceList(int userId, ResultListener listener) {
        // The user id travels as brandId, as it does in every other user-scoped request here.
        Map<String, String> params = params(EpaperUrls.SERVICE_PRODUCTS_URL);
        params.put("brandId", String.valueOf(userId));
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a list
        // of ServiceDetail rather than a list of plain maps.
        send(params, new TypeToken<List<ServiceDetail>>() {
        }.getType(), listener);
    }

    /** The books on the user's bookcase. */
    public void getBookcase(int userId, ResultListener listener) {
        Map<String, String> params = params(BOOKCASE_URL);
        params.put("brandId", String.valueOf(userId));
        send(params, UserEpage.class, listener);
    }

    /** One page of the books of the services serviceIds ("1,2"). */
    public void queryBooks(int userId, String serviceIds, int page, int pageSize,
                           ResultListener listener) {
        Map<String, String> params = params(PRODUCTS_URL);
        params.put("brandId", String.valueOf(userId));
        params.put("serviceIds", serviceIds);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        send(params, new EpaperPagingTypeToken().getType(), listener);
    }

    /** The catalogue tree of a book, or of the node parentId when it is not empty. */
    public void queryCatalogue(String packageId, String parentId, String version,
                               ResultListener listener) {
        // There is no branch on parentId here, so an empty value is sent like any other.
        Map<String, String> params = params(EpaperUrls.CATALOGUES_URL);
        params.put("packageId", packageId);
        params.put("parentId", parentId);
        params.put("version", version);
        send(params, new TypeToken<List<CatalogueInfo>>() {
        }.getType(), listener);
    }

    /** Adds the book packageId of the service serverId to the user's bookcase. */
    public void queryCatalogue(int userId, String packageId, int serverId, ResultListener listener) {
        // This uses the same bookcase action family as deleteBook, but the book is named by
        // packageId here and by productId there.
        Map<String, String> params = params(BOOKCASE_ADD_URL);
        params.put("brandId", String.valueOf(userId));
        params.put("packageId", packageId);
        params.put("serviceId", String.valueOf(serverId));
        send(params, null, listener);
    }

    /** Takes the book productId of the service serverId off the user's bookcase. */
    public void deleteBook(int userId, String productId, int serverId, ResultListener listener) {
        Map<String, String> params = params(BOOKCASE_DELETE_URL);
        params.put("brandId", String.valueOf(userId));
        params.put("productId", productId);
        params.put("serviceId", String.valueOf(serverId));
        send(params, null, listener);
    }


    /** One page of the user's works (List&lt;MyWork&gt;), newest first. */
    public void getMyWork(int userId, int page, int pageSize, ResultListener listener) {
        Map<String, String> params = params(EpaperUrls.USER_WORKS_URL);
        params.put("brandId", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        send(params, new TypeToken<List<MyWork>>() {
        }.getType(), listener);
    }

    /** The work workId with its items as the user opens it (a MyWork). */
    public void getDoWorkContent(String workId, ResultListener listener) {
        Map<String, String> params = params(MsgAction.USER_WORK_DETAIL_URL);
        params.put("workId", workId);
        send(params, MyWork.class, listener);
    }

    /** The download of a chapter (an EpaperQRInfo: URL, size, book and chapter names). */
    public void getPackageInfo(String packageId, String cId, ResultListener listener) {
        Map<String, String> params = params(EpaperUrls.CATALOGUE_INFO_URL);
        params.put("packageId", packageId);
        params.put("cId", cId);
        send(params, EpaperQRInfo.class, listener);
    }


    /**
     * Reads the text file at path, off the main thread. A missing file fails with the string id
     * resource_file_not_exist (failed(Object)), a read error with failed(-1, message).
     */
    public void readTextFile(final String path, final ResultListener listener) {
        // The read runs on the shared TaskExecutor so the file access stays off the calling
        // thread; the result comes back through handler.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // isFile is false both for a missing path and for a directory, and both cases take
                // this branch.
                if (!new File(path).isFile()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This branch calls the one-argument failed with an Integer string id,
                            // while read errors use failed(-1, message), so a listener must handle
                            // both overloads.
                            listener.failed(Integer.valueOf(
                                    StringResources.resource_file_not_exist));
                        }
                    });
                    return;
                }
                try {
                    deliver(listener, true, readText(path));
                } catch (IOException e) {
                    deliver(listener, false, e.getMessage());
                }
            }
        }, 5);
    }

    /** The answers kept for the submitted work doWorkId: of its videos (type 0) or paper (1). */
    public void getAnswers(String doWorkId, int type, ResultListener listener) {
        // Only type 1 selects the paper action and answer type. 0 and any other value select the
        // video ones.
        Map<String, String> params = params(type == 1
                ? ApiUrls.ONLINE_PAPER_ANSWER_URL
                : ApiUrls.VIDEO_EXPLAIN_ANSWER_URL);
        params.put("doWorkId", doWorkId);
        send(params, type == 1 ? new TempWorkAnswersListToken().getType()
                : new VideoExplainWorkAnswersListToken().getType(), listener);
    }

    /**
     * Submits answer (work id, time, class, user name, score) with the answers (a list of type)
     * to the resource at position of module in the chapter info, as the work of moduleId.
     * requestId names this submission: sent again, it stays one record. finished marks the work
     * done (workStatus 1); oldDoWorkId names the answer it replaces, or null. The kept record (an
     * Answer with its doWorkId) goes on the event bus for the homework views, then the listener
     * hears success() and success(the record).
     */
    public void submitWorkAnswers(int userId, String requestId,
                                  Answer answer,
                                  List<?> answers, Type type,
                                  DownloadInfo info,
                                  Module module, int position,
                                  boolean finished, int moduleId, String oldDoWorkId,
                                  final ResultListener listener) {
        // position must index the module's resource list, or get throws before anything is sent.
        ModuleContent content =
                module.getResourceList().get(position);
        Map<String, String> params =
                params(ApiUrls.SUBMIT_WORK_URL);
        params.put("brandId", String.valueOf(userId));
        params.put("requestId", requestId);
        params.put("workId", answer.getWorkId());
        params.put("packageId", info.getPackageId());
        params.put("cId", info.getCatalogueId());
        params.put("moduleId", String.valueOf(moduleId));
        params.put("versionId", content.getVersionId());
        params.put("parentVersionId", content.getParentVersionId());
        params.put("resourceName", content.getResourceName());
        params.put("resourceType", content.getResourceType());
        params.put("classId", answer.getClassId());
        params.put("userName", answer.getUserName());
        params.put("actualScore", String.valueOf(answer.getActualScore()));
        params.put("workLong", String.valueOf(answer.getWorkLong()));
        // A finished work is sent as 1, any other as 0.
        params.put("workStatus", finished ? "1" : "0");
        params.put("oldDoWorkId", oldDoWorkId);
        // The answers are serialised with the explicit type, so Gson writes them according to that
        // declared type.
        params.put("workAnswers", new Gson().toJson(answers, type));
        // The caller's listener is wrapped so the reply is marked and broadcast before the caller
        // hears of it. Both failure overloads are passed straight through.
        send(params, Answer.class, new ResultListener() {
            @Override
            public void success(Object data) {
                ((Answer) data).setSubmitStatus(
                        HomeworkSubmitter.STATUS_SUBMITTED);
                // The cast above holds because Answer.class was given as the response type. The
                // record goes on the event bus before the listener runs, so subscribers see the
                // submitted state first; the listener then gets success() followed by
                // success(data).
                EventBusManager.getInstance().post(data);
                listener.success();
                listener.success(data);
            }

            @Override
            public void failed(Object data) {
                listener.failed(data);
            }

            @Override
            public void failed(int errorCode, Object data) {
                listener.failed(errorCode, data);
            }
        });
    }

    /**
     * Submits a listen-speak work: answer is filled in from the module's resource at position
     * (ids, name, type), moduleId and workAnswers (as JSON of type); its answer package is
     * localPath, or when null the package of the work's sitting, whose recordings are sent when
     * withFiles. HomeworkSubmitter sends it; listener hears success() or failed(code, msg).
     */
    public void submitWork(int userId, String extraStr,
                           Answer answer,
                           Object workAnswers, Type type,
                           DownloadInfo info,
                           Module module, int position,
                           boolean withFiles, int moduleId, String localPath,
                           ResultListener listener) {
        ModuleContent content =
                module.getResourceList().get(position);
        // The caller's Answer is changed in place, and HomeworkSubmitter receives this same
        // object.
        answer.setUserId(userId);
        answer.setPackageId(info.getPackageId());
        answer.setcId(info.getCatalogueId());
        answer.setModuleId(moduleId);
        answer.setVersionId(content.getVersionId());
        answer.setParentVersionId(content.getParentVersionId());
        answer.setResourceName(content.getResourceName());
        answer.setResourceType(content.getResourceType());
        answer.setWorkAnswers(new Gson().toJson(workAnswers, type));
        // Stamped with the device clock in milliseconds at the moment of the call, not when the
        // upload finishes.
        answer.setCreateTime(System.currentTimeMillis());
        String name = localPath;
        // Without an explicit localPath, the package name is read from shared storage under a key
        // that ends in an underscore and the user id. For example, base key K with user 42 gives
        // K_42. A missing entry leaves name null.
        if (name == null) {
            // The sitting keeps its package's name under this key (ListenSpeakWorkActivity).
            name = CWSys.getSharedString(
                    PathUtils.getWorkShareKey(info, module, position,
                    answer.getWorkId(), "SHARE_KEY_DO_WORK_UUID") + "_" + userId, null);
        }
        // When withFiles is false, the path is dropped even if localPath was given.
        answer.setDoWorkLocalPath(withFiles ? name : null);
        // The answer is marked as submitting before the hand-off.
        answer.setSubmitStatus(
                HomeworkSubmitter.STATUS_SUBMITTING);
        HomeworkSubmitter.getInstance()
                .submitWork(answer, userId, listener, handler, 10);
    }

    /** An answer package's folder: path itself when absolute, else the package named path. */
    public String resolveLocalPath(String path) {
        // null and absolute paths, such as one that starts at the root, pass through unchanged.
        // Any relative value is treated as a package name and mapped by PathUtils.getAnswerPath.
        if (path == null || new File(path).isAbsolute()) {
            return path;
        }
        return PathUtils.getAnswerPath(path);
    }

    /**
     * Built once from EpaperUrls.HOST when the class loads.
     */
    private static final String COMMIT_ANSWER_CARDS_URL = EpaperUrls.HOST
            + "/v1/epaperwork/commit_answer_cards";

    /**
     * Uploads the answer cards of the session sessionId: the cards' list, each card's picture
     * from the session's folder (base64, under "card_" and the card's name), the answer, and the
     * chapter's module resource when there is one. The reply (UploadInfo) counts the bytes taken.
     */
    public void commitAnswerCards(int userId, String sessionId, Answer answer,
                                  ArrayList<AnswerCard> cards, DownloadInfo downloadInfo,
                                  Module module, int position, ResultListener listener) {
        Map<String, String> params = params(COMMIT_ANSWER_CARDS_URL);
        params.put("brandId", String.valueOf(userId));
        params.put("sessionId", sessionId);
        // A null answer is sent as a null value; otherwise the answer's toString text is sent.
        params.put("answer", answer == null ? null : answer.toString());
        params.put("cards", new Gson().toJson(cards));
        // Chapter ids are sent only when downloadInfo is given. Likewise the module fields below
        // need a module, and then position must index its resource list.
        if (downloadInfo != null) {
            params.put("packageId", downloadInfo.getPackageId());
            params.put("cId", downloadInfo.getCatalogueId());
        }
        if (module != null) {
            params.put("moduleId", String.valueOf(module.getModuleInfo().getModuleId()));
            params.put("versionId", module.getResourceList().get(position).getVersionId());
        }
        // Pictures are read whole on the calling thread and base64-encoded with NO_WRAP, so each
        // value is one line. Two cards with the same name share a key, and the later picture
        // replaces the earlier one.
        String folder = PathUtils.getAnswerCardFolder(sessionId);
        try {
            for (AnswerCard card : cards) {
                byte[] picture = Files.readAllBytes(new File(folder, card.getAnswerCardName()).toPath());
                params.put("card_" + card.getAnswerCardName(),
                        Base64.encodeToString(picture, Base64.NO_WRAP));
            }
        } catch (IOException e) {
            // One unreadable picture stops the whole upload: nothing is sent, and the listener
            // gets failed(-1, message) posted to the main thread, so it fires after this method
            // returns.
            deliver(listener, false, e.getMessage());
            return;
        }
        send(params, UploadInfo.class, listener);
    }

    /** Reads the JSON file at path as type (a Class or a Type), off the main thread. */
    public void readJsonFile(final String path, final Type type, final ResultListener listener) {
        // Unlike readTextFile, there is no separate missing-file case. A missing file, a read
        // error and malformed JSON, which Gson reports as a RuntimeException, all end in
        // failed(-1, message).
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gson picks the target from type, so a Class gives that bean and a
                    // TypeToken's Type gives a generic collection.
                    final Object data = new Gson().fromJson(readText(path), type);
                    deliver(listener, true, data);
                } catch (IOException | RuntimeException e) {
                    deliver(listener, false, e.getMessage());
                }
            }
        }, 5);
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8, whatever the device's default
     * charset is.
     */
    private static String readText(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Always posts, even from the main thread, so the listener runs later on the UI thread. A
     * failure is reported as code -1 with data, which is an exception message at every call here.
     */
    private void deliver(final ResultListener listener, final boolean ok, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.success(data);
                } else {
                    listener.failed(-1, data);
                }
            }
        });
    }

    /**
     * Every request starts from this map, with the EpaperUrls class name under REQUEST_MODULES and
     * the full action URL under REQUEST_ACTION; callers then add their own fields.
     */
    private static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", EpaperUrls.class.getName());
        params.put("REQUEST_ACTION", action);
        return params;
    }

    /**
     * Builds the request around the listener, sets the Gson type for the reply (some callers pass
     * null) and queues the request with RequestManager. The method returns before any reply
     * arrives.
     */
    private static void send(Map<String, String> params, Type type, ResultListener listener) {
        HttpRequest request = new PlainHttpRequest(params, new ApiErrorListener(listener),
                new ApiResultCallback(listener));
        request.setResponseDataType(2);
        request.setResponseType(type);
        RequestManager.getInstance().addRequest(request);
    }
}
