/*
 * After the service list arrives it is stored on the application, saved under a per-user shared
 * key and cached for the add-book screen, with each service's selection carried over from the
 * previously cached list. Success and both failures then request the bookcase with a
 * ServerBookListCallback, so the book list loads whether or not the services were fetched.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.CacheManager;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's services arrived: they are kept for the expiry checks and for the add-book screen's
 * service list (which keeps its choices), then the bookcase is asked for.
 */
class ServiceListCallback extends ResultListener {

    final BookcaseFragment fragment;

    ServiceListCallback(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object data) {
        final List<ServiceDetail> details = (List<ServiceDetail>) data;
        fragment.app.setServiceDetailList(details);
        try {
            // The key ends with the user key, so each user's list is saved separately. A write
            // failure is only printed and does not stop the flow.
            CWSys.setSharedSerializable("SHARE_KEY_SERVICE_DETAIL_LIST"
                    + CacheManager.getInstance().getUserKey(true), (ArrayList<ServiceDetail>) details);
        } catch (IOException e) {
            e.printStackTrace();
        }
        CacheManager.getInstance().getCache("SHARE_KEY_SERVICE_DETAIL_EXIST_LIST", new ResultListener() {
            @Override
            public void success(Object cached) {
                for (ServiceDetail detail : details) {
                    // indexOf matches through ServiceDetail.equals; a service that is not in the
                    // cached list keeps its own select value.
                    int index = ((List<ServiceDetail>) cached).indexOf(detail);
                    if (index != -1) {
                        detail.setSelect(((List<ServiceDetail>) cached).get(index).isSelect());
                    }
                }
            }
        });
        // The new list replaces the cached one under the same key.
        CacheManager.getInstance().putCache("SHARE_KEY_SERVICE_DETAIL_EXIST_LIST", (ArrayList<ServiceDetail>) details);
        loadBooks();
    }

    @Override
    public void failed(Object data) {
        keepNone();
    }

    @Override
    public void failed(int errorCode, Object data) {
        keepNone();
    }

    private void keepNone() {
        // A list kept from an earlier load stays as it is. Only a missing list is replaced by an
        // empty one, so later readers get a list rather than null.
        if (fragment.app.getServiceDetailList() == null) {
            fragment.app.setServiceDetailList(new ArrayList<ServiceDetail>());
        }
        loadBooks();
    }

    private void loadBooks() {
        EpaperApi.getInstance().getBookcase(EApplication.currentUserId, new ServerBookListCallback(fragment));
    }
}
