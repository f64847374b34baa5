/*
 * Handles the first of two sources for a work's correct answers. A cache hit is shown at once, and
 * a miss falls back to loadWorkInfo.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * The work's correct answers from the cache go to the check page (setData); without them they are
 * read from the chapter's files.
 */
class CorrectAnswerCacheCallback extends ResultListener {

    final DoWorkBrowerActivity activity;

    CorrectAnswerCacheCallback(DoWorkBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        activity.hideMiddleProgressBar();
        // The text, passed through PathUtils.resolvePath, is spliced into a JavaScript call, so it
        // has to be a valid script expression such as a JSON object.
        activity.webView.loadUrl("javascript:setData(" + PathUtils.resolvePath(data.toString()) + ")");
    }

    @Override
    public void failed(Object error) {
        // Both failure forms take the same fallback to the chapter's files.
        activity.loadWorkInfo();
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.loadWorkInfo();
    }
}
