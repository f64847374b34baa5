/*
 * Opens the answer dialog for one module resource of the QR detail screen once its chapter's main
 * json has loaded. The dialog is hosted by context but stored on the activity, and the activity
 * also shows the error toast.
 */
package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.widget.Toast;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.widget.AnswerDialog;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * Opens a listen-and-speak resource (module 15) once its chapter's main json reads: the answer
 * dialog, given the book id as the content screen gives it. A chapter that can't be read shows
 * file_no_exist.
 */
class OpenModuleCallback extends ResultListener {
    final EpaperQRDetailActivity activity;
    final Activity context;
    final Module module;
    final int position;
    final String resourceType;

    OpenModuleCallback(EpaperQRDetailActivity activity, Activity context, Module module,
                       int position, String resourceType) {
        this.activity = activity;
        this.context = context;
        this.module = module;
        this.position = position;
        this.resourceType = resourceType;
    }

    @Override
    public void success(Object obj) {
        // downloadItem must be set on the activity before this reply arrives, since it supplies
        // both the item and its package id.
        activity.dialog = new AnswerDialog(context, "0", activity.downloadItem, module, position,
                resourceType, activity.downloadItem.getPackageId(), -1);
        activity.dialog.show();
    }

    @Override
    public void failed(int code, Object obj) {
        CWToast.makeText(activity, StringResources.file_no_exist, Toast.LENGTH_LONG,
                true).setToastType(0).show();
    }
}
