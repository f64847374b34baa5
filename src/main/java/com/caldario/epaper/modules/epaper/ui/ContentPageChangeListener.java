/*
 * Keeps the gallery in step with the pager: each newly selected page scrolls the gallery to the
 * same position, the reverse of ContentGallerySelectedListener.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.support.v4.view.ViewPager;

/** A page turned: the module gallery follows. */
class ContentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final ContentActivity activity;

    ContentPageChangeListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.scrollGalleryTo(position);
    }
}
