/*
 * Takes one step in loading a work page. Once main.json is read, the catalogue file name goes to
 * loadAnswerData, and any failure ends the loading with an error toast.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.StringResources;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.listener.ResultListener;

/** The chapter's main.json: goes on to read its module list file. */
class DoWorkMainCallback extends ResultListener {

    final DoWorkBrowerActivity activity;

    DoWorkMainCallback(DoWorkBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        // Unlike ContentMainCallback, only the catalogue file is passed, without the JSON version.
        activity.loadAnswerData(((Main) data).getCatalogueFile());
    }

    @Override
    public void failed(Object error) {
        // Forwards with code 0, so both failure kinds hide the progress bar before the toast; the
        // page stays open.
        failed(0, error);
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.hideMiddleProgressBar();
        activity.showToastError(StringResources.resource_file_not_exist);
    }
}
