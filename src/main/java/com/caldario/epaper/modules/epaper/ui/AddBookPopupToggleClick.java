/*
 * Click listener that asks AddBookActivity to refresh its service list, always with the argument
 * true, whatever view was clicked.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

class AddBookPopupToggleClick implements View.OnClickListener
{
    final AddBookActivity activity;

    AddBookPopupToggleClick(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.refreshServices(true);
    }
}
