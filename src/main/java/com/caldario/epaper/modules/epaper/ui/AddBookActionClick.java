/*
 * Click handler for the add-book screen that passes the clicked view to AddBookActivity.showPopup,
 * so the activity opens its popup for that view.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class AddBookActionClick extends AvertRepeatOnClickListener
{
    final AddBookActivity activity;

    AddBookActionClick(AddBookActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void avertRepeatOnClick(View view)
    {
        activity.showPopup(view);
    }
}
