/*
 * Frees the bookcase fragment's bitmaps once an animation has finished playing. The start and
 * repeat callbacks do nothing.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final BookcaseFragment fragment;

    AnimationEndListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.recycleBitmaps();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
