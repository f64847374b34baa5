/*
 * Handles the cached bookcase list. Success merges it into the adapter, keeping only books marked
 * added, and a coded failure shows the empty state if the adapter is empty. Both then request the
 * service list; the uncoded failure does nothing.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class LoadBooksCallback extends ResultListener {
    final BookcaseFragment fragment;

    LoadBooksCallback(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failed(int errorCode, Object data) {
        fragment.showEmptyState(fragment.adapter.getData() == null
                || fragment.adapter.getData().size() == 0);
        fragment.loadServiceDetails();
    }

    @Override
    public void failed(Object data) {
    }

    @Override
    public void success(Object data) {
        fragment.epaperList = (List<EpaperInfo>) data;
        fragment.mergeBooks(fragment.epaperList, fragment.epaperList, false);
        fragment.loadServiceDetails();
    }
}
