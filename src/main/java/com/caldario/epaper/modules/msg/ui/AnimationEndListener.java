/*
 * Listens to the download icon's flight animation and, when it ends, hides WorkDetailActivity's
 * downloadAnimView, which WorkDetailHandler made visible when the flight began. The start and
 * repeat callbacks need no work.
 */
package com.caldario.epaper.modules.msg.ui;

import android.view.View;
import android.view.animation.Animation;

/** Hides the download icon when its flight ends. */
class AnimationEndListener implements Animation.AnimationListener {

    final WorkDetailActivity activity;

    AnimationEndListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.downloadAnimView.setVisibility(View.GONE);
    }
}
