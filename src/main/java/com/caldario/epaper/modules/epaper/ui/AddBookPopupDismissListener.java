/*
 * Runs when the popup closes. It restores the window background to full opacity (alpha 1) and
 * calls refreshServices(true) only when serviceDetails holds at least one entry.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.widget.PopupWindow;

class AddBookPopupDismissListener implements PopupWindow.OnDismissListener
{
    final AddBookActivity activity;

    AddBookPopupDismissListener(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        activity.setBackgroundAlpha(1f);
        if (activity.serviceDetails != null && !activity.serviceDetails.isEmpty())
        {
            activity.refreshServices(true);
        }
    }
}
