/*
 * Handles the reply of a book code lookup for one activity. On success it casts the data to QrBook
 * and asks ScanController.loadPaperBook for that book by its package id, passing the book along;
 * both failure callbacks show a toast.
 */
package com.caldario.epaper.modules.scan.lookup;

import android.app.Activity;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.scan.bean.QrBook;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * A book code's reply: the book's services are requested next, and BookListCallback opens its
 * catalogue.
 */
class LoadQrBookCallback extends ResultListener {
    final ScanController controller;
    final Activity activity;
    final String code;

    LoadQrBookCallback(ScanController controller, Activity activity, String code) {
        this.controller = controller;
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void success(Object result) {
        try {
            QrBook book = (QrBook) result;
            // The package id becomes a string by concatenation, e.g. 1024 becomes "1024"; the two
            // nulls are passed on as they are.
            controller.loadPaperBook(EApplication.currentUserId, "" + book.getPackageId(),
                    activity, null, null, book);
        } catch (Exception e) {
            // Any exception, whether from a failed cast or thrown inside loadPaperBook, is caught
            // here and ends in a toast instead of a crash.
            e.printStackTrace();
            CWToast.makeText(activity, "无效数据", 1).show();
        }
    }

    @Override
    public void failed(Object result) {
        CWToast.makeText(activity, "网络异常", 1).show();
    }

    @Override
    public void failed(int errorCode, Object reason) {
        CWToast.makeText(activity, String.valueOf(reason), 1).show();
    }
}
