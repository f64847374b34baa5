/*
 * Decides what the back action does, based on the activity's title, sourceType and level. Each
 * case either closes a layer inside the web page with a JavaScript call, finishes the activity, or
 * asks before exiting.
 */
package com.caldario.epaper.modules.cordva;

import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.listener.GoBackListener;

class BackPressHandler implements GoBackListener {

    final CordovaWebViewTestActivity activity;

    BackPressHandler(CordovaWebViewTestActivity activity) {
        this.activity = activity;
    }

    public void goBack() {
        // The title checks run first, so when the title is "举一反三" and sourceType is 2, the page
        // closes the sample and the title steps back to "错题详情".
        if("举一反三".equals(this.activity.getTitleText()) && this.activity.sourceType == 2) {
            this.activity.webView.loadUrl("javascript:closeSample()");
            this.activity.setTitleText("错题详情");
        } else if("错题详情".equals(this.activity.getTitleText())) {
            this.activity.webView.loadUrl("javascript:closeWin()");
            this.activity.setTitleText("错题本");
        } else if(this.activity.level == 0L) {
            this.activity.webView.loadUrl("javascript:closeWin(" + this.activity.quotedTitle + ")");
        } else if(this.activity.sourceType == 2) {
            this.activity.finish();
        } else {
            DialogUtil.showExitDialog(this.activity);
        }

    }
}
