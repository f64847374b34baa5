/*
 * Back-navigation handler for the result screen. It asks for exit confirmation while the work is
 * unsubmitted and closes the screen directly once submitted is true.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.GoBackListener;

class BackPressListener implements GoBackListener {
    final ListenSpeakResultActivity activity;

    BackPressListener(ListenSpeakResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void goBack() {
        if (!activity.submitted) {
            activity.showExitConfirmDialog();
        } else {
            activity.finish();
        }
    }
}
