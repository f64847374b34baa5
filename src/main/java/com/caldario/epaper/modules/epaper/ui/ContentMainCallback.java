/*
 * Takes the first step of loading a chapter screen. Once main.json is read, it passes the
 * catalogue file name and the JSON version to loadContentFile, which goes on to read the module
 * list.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.StringResources;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.listener.ResultListener;

/** The chapter's main.json was read: its module list is read next. */
class ContentMainCallback extends ResultListener {

    final ContentActivity activity;

    ContentMainCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        Main main = (Main) data;
        activity.loadContentFile(main.getCatalogueFile(), main.getJsonVersion());
    }

    @Override
    public void failed(int errorCode, Object data) {
        CWToast.makeText(activity, StringResources.file_no_exist, 0, true).setToastType(0).show();
        // Without main.json there is nothing to show, so the screen closes after the toast.
        activity.finish();
    }
}
