/*
 * Closes the edit screen when the done button is clicked, by finishing the EditBookActivity it was
 * built with.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

/** The done button closes the edit screen. */
class EditDoneClickListener implements View.OnClickListener {

    final EditBookActivity activity;

    EditDoneClickListener(EditBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
