/*
 * Long-pressing a bookcase item opens the edit-book screen for result 101 with the adapter's
 * current data. When the shelf holds exactly one book, it shows a toast instead.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

class BookItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookcaseFragment fragment;

    BookItemLongClickListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter.getCount() == 1) {
            fragment.showToast(StringResources.exist_one_book);
        } else {
            ActivityLauncher.startEditBook(StringResources.go_back, fragment.activity,
                    fragment, fragment.adapter.getData(), 101);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
