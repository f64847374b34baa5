/*
 * Click listener that closes the add-book popup by dismissing the activity's popupWindow, with no
 * other work done here.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

class AddBookPopupCloseClick implements View.OnClickListener
{
    final AddBookActivity activity;

    AddBookPopupCloseClick(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.popupWindow.dismiss();
    }
}
