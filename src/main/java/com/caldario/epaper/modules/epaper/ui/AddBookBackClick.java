/*
 * Back-button handler for the add-book screen. It extends the library's AvertRepeatOnClickListener
 * and leaves through ClassNavigator.jumpTo, passing the go_back resource key, the activity as
 * context and the argument 2.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class AddBookBackClick extends AvertRepeatOnClickListener
{
    final AddBookActivity activity;

    AddBookBackClick(AddBookActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void avertRepeatOnClick(View v)
    {
        ClassNavigator.jumpTo(StringResources.go_back, activity, 2);
    }
}
