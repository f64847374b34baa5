/*
 * Click handler that returns to the main screen and finishes the work detail activity. The work
 * happens in avertRepeatOnClick, the method the base listener calls.
 */
package com.caldario.epaper.modules.msg.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class WorkDetailCloseListener extends AvertRepeatOnClickListener
{
    final WorkDetailActivity activity;

    WorkDetailCloseListener(WorkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void avertRepeatOnClick(View paramView)
    {
        LoginUtil.backToMain(StringResources.go_back, activity);
        // finish runs after backToMain has been requested, so this activity closes once the return
        // is underway.
        activity.finish();
    }
}
