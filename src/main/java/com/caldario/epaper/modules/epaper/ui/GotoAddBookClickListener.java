/*
 * Opens the add-book screen for result 102. It does so only while the fragment's tip button shows
 * the goto_add_book text.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

class GotoAddBookClickListener implements View.OnClickListener {
    final BookcaseFragment fragment;

    GotoAddBookClickListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Comparing the displayed text means the same button does nothing here when it shows any
        // other label.
        if (fragment.activity.getString(StringResources.goto_add_book).equals(fragment.tipButton.getText().toString())) {
            ActivityLauncher.startAddBookForResult(StringResources.go_back,
                    fragment.activity, fragment, 102);
        }
    }
}
