/*
 * Handles the book-list result for AddBookActivity. Success replaces the adapter's books with the
 * returned list. Every path then calls refreshServices(true), except a coded failure while
 * offline, which shows the no-network view instead.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class AddBookCallback extends ResultListener {
    final AddBookActivity activity;

    AddBookCallback(AddBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void failed(int errorCode, Object data) {
        if (NetworkUtils.isOnline()) {
            activity.refreshServices(true);
        } else {
            activity.noNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failed(Object data) {
        activity.refreshServices(true);
    }

    @Override
    public void success(Object data) {
        activity.epaperList = (List<EpaperInfo>) data;

        // Clearing first stops books from an earlier response from staying in the list.
        activity.bookAdapter.clear();
        activity.bookAdapter.addBooks(activity.epaperList);
        activity.refreshServices(true);
    }
}
