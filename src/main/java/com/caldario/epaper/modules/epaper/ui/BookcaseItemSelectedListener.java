/*
 * Responds to a gallery selection: it sizes the large cover view, records the new index and
 * refreshes the selected-book display. It then resubmits that position's cover holder, if
 * CoverLoadTask has built it, so the blurred background is fetched.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

class BookcaseItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final BookcaseFragment bookcase;

    BookcaseItemSelectedListener(BookcaseFragment bookcase) {
        this.bookcase = bookcase;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookcase.selectedCoverView
                .getLayoutParams();
        float height;
        float width;
        // Keeps a 1:1.4 width-to-height ratio, bounded by height on wide screens and by width
        // otherwise. E.g. 1080 wide and 1644 high: 1080 > 986.4, so height = 986.4*38/61 ≈ 614 and
        // width ≈ 438.
        if (bookcase.screenWidth > bookcase.screenHeight * 0.6F) {
            height = bookcase.screenHeight * 0.6F * 38.0F / 61.0F;
            width = height / 1.4F;
        } else {
            width = bookcase.screenWidth * 53.0F / 98.0F;
            height = 1.4F * width;
        }
        params.width = (int) width;
        params.height = (int) height;

        bookcase.selectedCoverView.setLayoutParams(params);
        bookcase.selectedIndex = position;
        bookcase.updateSelectedItem();
        if ((bookcase.coverTasks != null)
                && (position <= bookcase.coverTasks.size() - 1)) {
            ItemViewHolder task = bookcase.coverTasks.get(position);

            bookcase.fadeAnimation.cancel();
            bookcase.blurImage.clearAnimation();
            bookcase.submitCoverTask(task);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
