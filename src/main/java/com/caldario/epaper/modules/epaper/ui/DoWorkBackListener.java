/*
 * Finishes the work page when its title bar's back button is clicked, without setting a result.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

/** The back button of the work page's own title bar: closes the page. */
class DoWorkBackListener implements View.OnClickListener {

    final DoWorkBrowerActivity activity;

    DoWorkBackListener(DoWorkBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
