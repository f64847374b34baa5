/*
 * Click handler that dismisses the dialog it was constructed with.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final BookcaseFragment fragment;
    final Dialog dialog;

    DismissOnClickListener(BookcaseFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
