/*
 * Forwards page changes of the carousel's ViewPager to SlideShowView.setImageBackground with the
 * new page index. Scroll progress and scroll-state changes are ignored.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.support.v4.view.ViewPager;

/** Darkens the dot of the page shown. */
class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
    final SlideShowView owner;

    SlidePageChangeListener(SlideShowView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.setImageBackground(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
