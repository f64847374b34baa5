/*
 * Reuses the homework list's rows for the work detail screen and changes only the replay button.
 * Each content row bound with a replay view shows that view, and a tap hands that row's content to
 * the hosting screen so it loads the content's resource list.
 */
package com.caldario.epaper.modules.msg.adapter;

import android.app.Activity;
import android.view.View;

import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.msg.ui.WorkDetailActivity;

import java.util.List;

/**
 * The work detail's list: the rows of the homework list, and on a checked item's record a button
 * that replays the submitted recordings.
 */
public class WorkDetailAdapter extends WorkAdapter {

    public WorkDetailAdapter(Activity activity, List<MyWork> works) {
        super(activity, null, works);
    }

    @Override
    protected void bindReplay(View replay, final WorkContents content) {
        replay.setVisibility(View.VISIBLE);
        // The tap casts activity to WorkDetailActivity, so this adapter must be created by that
        // screen; any other host makes the tap throw ClassCastException.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WorkDetailActivity) activity).loadResourceList(content);
            }
        });
    }
}
