/*
 * Reloads the bookcase from a cached list. On success it puts the list into the adapter and
 * toggles the empty view. It then resets the gallery to its first item, refreshes the
 * selected-book display and starts the cover loads. Both failure callbacks do nothing.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class BookListCallback extends ResultListener {
    final BookcaseFragment fragment;

    BookListCallback(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failed(int errorCode, Object data) {

    }

    @Override
    public void failed(Object data) {

    }

    @Override
    public void success(Object data) {
        List<EpaperInfo> epaperInfoList = (List<EpaperInfo>) data;
        fragment.adapter.setData(epaperInfoList);
        fragment.adapter.notifyDataSetChanged();
        fragment.showEmptyState(fragment.adapter.getData() == null
                || fragment.adapter.getData().size() == 0);
        fragment.gallery.setSelection(0);
        fragment.updateSelectedItem();
        fragment.startCoverLoad(epaperInfoList);
    }
}
