/*
 * Receives the cached bookcase list and hands it, with the book just added, to
 * AddBookActivity.addBookToBookcase.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/** The cached bookcase arrived: the added book goes to its front. */
class AddBookResultCallback extends ResultListener {

    final AddBookActivity activity;
    final EpaperInfo book;

    AddBookResultCallback(AddBookActivity activity, EpaperInfo book) {
        this.activity = activity;
        this.book = book;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object data) {
        activity.addBookToBookcase((List<EpaperInfo>) data, book);
    }

    @Override
    public void failed(int errorCode, Object data) {
        // On failure the list is passed as null, so addBookToBookcase still runs and has to cope
        // without a cached list.
        activity.addBookToBookcase(null, book);
    }
}
