/*
 * Plain click listener that closes the activity's popupWindow, so popupWindow must already be set
 * when the click arrives.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

class AddBookDismissClick implements android.view.View.OnClickListener
{
    final AddBookActivity activity;

    AddBookDismissClick(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.popupWindow.dismiss();
    }
}
