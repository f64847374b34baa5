/*
 * Drives paging of the study-record list from scroll events by asking StudyRecordActivity for the
 * next page whenever the last row is visible. It keeps no state of its own, so onScroll firing
 * repeatedly while the bottom stays visible calls loadNextPage each time.
 */
package com.caldario.epaper.modules.me.ui;

import android.widget.AbsListView;

/** Loads the next page of study records when the list is scrolled to its last row. */
class StudyRecordScrollListener implements AbsListView.OnScrollListener {
    final StudyRecordActivity activity;

    StudyRecordScrollListener(StudyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list (0 + 0 >= 0) from asking for a page; with first
        // 10, visible 10 and total 20, 20 >= 20 loads.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadNextPage();
        }
    }
}
