/*
 * Builds and queues the four scan lookups on the shared RequestManager. Each call fills a
 * parameter map whose REQUEST_MODULES names ScanUrls and whose REQUEST_ACTION is one of its URL
 * constants, then adds the lookup's own key. It wires an error listener and a response callback,
 * and both report to the same ResultListener. Replies are decoded into the class or type set here,
 * with response data type 2 on all four requests. Calls return at once, and results arrive later
 * through the callback.
 */
package com.caldario.epaper.modules.scan.lookup;

import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.modules.scan.bean.PaperCodeInfo;
import com.caldario.epaper.modules.scan.bean.QrBook;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class ScanApi {

    public static void requestServerList(int userId,
                                         String packageId, final ResultListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ScanUrls.class.getName());
        params.put("REQUEST_ACTION", ScanUrls.SERVICE_ID_URL);
        // The user id is sent as brandId and the package id as productId, both as strings.
        params.put("brandId", "" + userId);
        params.put("productId", packageId);

        HttpRequest request = new HttpRequest(
                params, new ServerListErrorListener(callback),
                new ServerListResponseCallback(callback));
        // The list reply needs a Gson Type rather than a class, because a generic
        // List<EpaperInfo.Server> has no class literal of its own.
        request.setResponseType(new ServerListTypeToken().getType());
        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
    }


    public static void requestQrBook(String packageId, final ResultListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ScanUrls.class.getName());
        params.put("REQUEST_ACTION", ScanUrls.PACKAGE_INFO_URL);
        params.put("packageId", packageId);
        final HttpRequest request =
                new HttpRequest(params, new QrBookErrorListener(
                        callback), new QrBookResponseCallback(callback));
        request.setResponseClazz(QrBook.class);
        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
    }

    public static void requestQrInfo(final String url, final ResultListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ScanUrls.class.getName());
        params.put("REQUEST_ACTION", ScanUrls.QR_RESOURCE_INFO_URL);
        params.put("url", url);
        final HttpRequest request =
                new HttpRequest(params, new QrInfoErrorListener(
                        callback), new QrInfoResponseCallback(callback));
        request.setResponseClazz(EpaperQRInfo.class);
        request.setResponseDataType(2);
        RequestManager.getInstance().addRequest(request);
    }

    public static void requestPaperCode(long codeId, final ResultListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", ScanUrls.class.getName());
        params.put("REQUEST_ACTION", ScanUrls.PAPER_CODE_INFO_URL);
        // codeId is a long, so it is turned into text for the string map.
        params.put("codeId", "" + codeId);
        final HttpRequest request =
                new HttpRequest(params, new PaperCodeErrorListener(
                        callback), new PaperCodeResponseCallback(callback));
        request.setResponseDataType(2);
        request.setResponseClazz(PaperCodeInfo.class);
        RequestManager.getInstance().addRequest(request);
    }
}
