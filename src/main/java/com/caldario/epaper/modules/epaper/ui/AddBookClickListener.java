/*
 * Opens the add-book screen for a result when clicked, with the bookcase fragment as the receiver
 * and request code 102.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

class AddBookClickListener implements View.OnClickListener {
    final BookcaseFragment fragment;

    AddBookClickListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startAddBookForResult(StringResources.go_back, fragment.activity,
                fragment, 102);
    }
}
