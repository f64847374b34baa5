/*
 * Passes the resource file's text to the page's JavaScript function setData, or shows an error
 * toast when loading fails.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.listener.ResultListener;

/** Hands the text of the work's resource file to the do-work page (setData). */
class ResourceFileCallback extends ResultListener {

    final DoWorkBrowerActivity activity;

    ResourceFileCallback(DoWorkBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        // This is skipped while the activity is finishing, so the web view is not driven after the
        // page is left.
        if (!activity.isFinishing()) {
            activity.webView.loadUrl("javascript:setData(" + PathUtils.resolvePath(data.toString()) + ")");
        }
    }

    @Override
    public void failed(Object error) {
        // The one-argument failure carries the message as an Integer string resource id.
        activity.showToastError(((Integer) error).intValue());
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.showToastError(StringResources.resource_file_not_exist);
    }
}
