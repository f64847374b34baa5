/*
 * Handles a tap on the add-book list. It reads the tapped EpaperInfo from the adapter and starts
 * the catalogue screen for it through ActivityLauncher, passing the back-button text.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

/** A tapped book opens its catalogue in the add flow (action 1); request 1 brings it back. */
class AddBookItemClick implements AdapterView.OnItemClickListener {

    final AddBookActivity activity;

    AddBookItemClick(AddBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EpaperInfo book = (EpaperInfo) parent.getItemAtPosition(position);
        // The two trailing 1 arguments select the add flow and the request code. AddBookActivity
        // gets the book back under request 1.
        ActivityLauncher.startCatalog(StringResources.go_back, activity, book, 1, 1);
    }
}
