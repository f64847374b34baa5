/*
 * Handles the answer-sheet result for the Cordova test screen. A sheet with at least one version
 * goes to the activity's submitAnswers, and anything else makes the page's setData receive null.
 */
package com.caldario.epaper.modules.cordva;

import java.util.List;

import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.mobilelib.listener.ResultListener;

class AnswerListCallback extends ResultListener {

    final CordovaWebViewTestActivity activity;

    AnswerListCallback(CordovaWebViewTestActivity activity) {
        this.activity = activity;
    }

    public void success(Object data) {
        AnswerSheet sheet = (AnswerSheet) data;
        // A null sheet yields null versions, so the check below sends both the null-sheet case and
        // the empty-list case to the else branch.
        List<VersionInfo> versions = sheet == null ? null : sheet.getVersions();
        if(versions != null && sheet != null && versions.size() != 0) {
            this.activity.submitAnswers(sheet, versions);
        } else {
            // Concatenating a null String gives the text "null", so the script that runs is
            // setData(null).
            this.activity.webView.loadUrl("javascript:setData(" + (String) null + ")");
        }

    }

    /**
     * Both failure callbacks are empty, so a failed request leaves the page unchanged.
     */
    public void failed(int errorCode, Object data) {
    }

    public void failed(Object error) {
    }
}
