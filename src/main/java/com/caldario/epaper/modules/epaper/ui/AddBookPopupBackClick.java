/*
 * Back handler inside the popup. It dismisses popupWindow first, so the popup is closed before the
 * activity navigates away through ClassNavigator.jumpTo with the same arguments as the screen's
 * own back button.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class AddBookPopupBackClick extends AvertRepeatOnClickListener
{
    final AddBookActivity activity;

    AddBookPopupBackClick(AddBookActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void avertRepeatOnClick(View v)
    {
        activity.popupWindow.dismiss();
        ClassNavigator.jumpTo(StringResources.go_back, activity, 2);
    }
}
