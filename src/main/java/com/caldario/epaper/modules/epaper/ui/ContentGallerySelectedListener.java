/*
 * Keeps the pager in step with the gallery: selecting item i records i as the current index and
 * moves the pager to page i.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

/** A module chosen in the gallery: the pager shows its page. */
class ContentGallerySelectedListener implements AdapterView.OnItemSelectedListener {

    final ContentActivity activity;

    ContentGallerySelectedListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.currentIndex = position;
        activity.pager.setCurrentItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
