/*
 * Finishes ContentActivity on a click, ending the chapter screen without setting a result.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

/** The title bar's back closes the chapter. */
class ContentBackListener implements View.OnClickListener {

    final ContentActivity activity;

    ContentBackListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
