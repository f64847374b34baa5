/*
 * Handles the correct answers read from the chapter's resource file. The text is cached under a
 * key that ends with the work id and is then sent to the page's setData, with the progress bar
 * hidden first.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

/** The correct answers read from the resource file vuid: cached for the work, then shown. */
class CorrectAnswerFileCallback extends ResultListener {

    final DoWorkBrowerActivity activity;
    final String vuid;

    CorrectAnswerFileCallback(DoWorkBrowerActivity activity, String vuid) {
        this.activity = activity;
        this.vuid = vuid;
    }

    @Override
    public void success(Object data) {
        String text = data.toString();
        // The raw text is cached, not the resolved one, so paths are resolved again each time it
        // is shown.
        CacheManager.getInstance().putCache("SHARE_KEY_LISTEN_SPEAK_WORK_CORRECT_ANSWER" + activity.workId, text);
        activity.hideMiddleProgressBar();
        activity.webView.loadUrl("javascript:setData(" + PathUtils.resolvePath(text) + ")");
    }

    @Override
    public void failed(Object error) {
        // Forwards with code 0, so both failure kinds log, hide the progress bar and show the same
        // toast.
        failed(0, error);
    }

    @Override
    public void failed(int errorCode, Object data) {
        CWLog.d("DoWorkBrowerActivity", "correct answers not read: " + vuid);
        activity.hideMiddleProgressBar();
        // No further fallback follows; the page stays without answers.
        activity.showToastError(StringResources.resource_file_not_exist);
    }
}
