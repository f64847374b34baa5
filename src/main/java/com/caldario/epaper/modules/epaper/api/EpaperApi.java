package com.caldario.epaper.modules.epaper.api;

import android.os.Handler;
import android.os.Looper;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.UserEpage;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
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

    private static EpaperApi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EpaperApi getInstance() {
        if (instance == null) {
            instance = new EpaperApi();
        }
        return instance;
    }

    /** The services of the user, with their expiry. */
    public void getServiceList(int userId, ResultListener listener) {
        Map<String, String> params = params(EpaperUrls.SERVICE_PRODUCTS_URL);
        params.put("brandId", String.valueOf(userId));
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
        Map<String, String> params = params(EpaperUrls.CATALOGUES_URL);
        params.put("packageId", packageId);
        params.put("parentId", parentId);
        params.put("version", version);
        send(params, new TypeToken<List<CatalogueInfo>>() {
        }.getType(), listener);
    }

    /** Adds the book packageId of the service serverId to the user's bookcase. */
    public void queryCatalogue(int userId, String packageId, int serverId, ResultListener listener) {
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

    // [work] issue 5 methods go here

    // [webwork] issue 6 methods go here

    // [listenspeak] issue 7 methods go here

    /**
     * Submits a listen-speak work: answer is filled in from the module's resource at position
     * (ids, name, type), moduleId and workAnswers (as JSON of type); its answer package is
     * localPath, or when null the package of the work's sitting, whose recordings are sent when
     * withFiles. HomeworkSubmitter sends it; listener hears success() or failed(code, msg).
     */
    public void submitWork(int userId, String extraStr,
                           com.caldario.epaper.modules.epaper.bean.Answer answer,
                           Object workAnswers, Type type,
                           com.caldario.epaper.util.download.DownloadInfo info,
                           com.caldario.epaper.modules.epaper.bean.Module module, int position,
                           boolean withFiles, int moduleId, String localPath,
                           ResultListener listener) {
        com.caldario.epaper.modules.epaper.bean.ModuleContent content =
                module.getResourceList().get(position);
        answer.setUserId(userId);
        answer.setPackageId(info.getPackageId());
        answer.setcId(info.getCatalogueId());
        answer.setModuleId(moduleId);
        answer.setVersionId(content.getVersionId());
        answer.setParentVersionId(content.getParentVersionId());
        answer.setResourceName(content.getResourceName());
        answer.setResourceType(content.getResourceType());
        answer.setWorkAnswers(new Gson().toJson(workAnswers, type));
        answer.setCreateTime(System.currentTimeMillis());
        String name = localPath;
        if (name == null) {
            // The sitting keeps its package's name under this key (ListenSpeakWorkActivity).
            name = com.caldario.libs.utils.CWSys.getSharedString(
                    com.caldario.epaper.util.PathUtils.getWorkShareKey(info, module, position,
                    answer.getWorkId(), "SHARE_KEY_DO_WORK_UUID") + "_" + userId, null);
        }
        answer.setDoWorkLocalPath(withFiles ? name : null);
        answer.setSubmitStatus(
                com.caldario.epaper.modules.me.util.HomeworkSubmitter.STATUS_SUBMITTING);
        com.caldario.epaper.modules.me.util.HomeworkSubmitter.getInstance()
                .submitWork(answer, userId, listener, handler, 10);
    }

    /** An answer package's folder: path itself when absolute, else the package named path. */
    public String resolveLocalPath(String path) {
        if (path == null || new File(path).isAbsolute()) {
            return path;
        }
        return com.caldario.epaper.util.PathUtils.getAnswerPath(path);
    }

    // [reading] issue 8 methods go here

    // [scan] issue 10 methods go here

    /** Reads the JSON file at path as type (a Class or a Type), off the main thread. */
    public void readJsonFile(final String path, final Type type, final ResultListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object data = new Gson().fromJson(readText(path), type);
                    deliver(listener, true, data);
                } catch (IOException | RuntimeException e) {
                    deliver(listener, false, e.getMessage());
                }
            }
        }, 5);
    }

    private static String readText(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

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

    private static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", EpaperUrls.class.getName());
        params.put("REQUEST_ACTION", action);
        return params;
    }

    private static void send(Map<String, String> params, Type type, ResultListener listener) {
        HttpRequest request = new PlainHttpRequest(params, new ApiErrorListener(listener),
                new ApiResultCallback(listener));
        request.setResponseDataType(2);
        request.setResponseType(type);
        RequestManager.getInstance().addRequest(request);
    }
}
