/*
 * Refreshes the activity's works list from a result and redraws it. Every outcome, success or
 * failure, ends by calling refreshWorks(true).
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class WorkDetailRefreshCallback extends ResultListener
{
    final WorkDetailActivity activity;

    WorkDetailRefreshCallback(WorkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
        WorkDetailActivity localWorkDetailActivity = activity;
        localWorkDetailActivity.refreshWorks(true);
    }

    @Override
    public void failed(Object paramObject)
    {
        WorkDetailActivity localWorkDetailActivity = activity;
        localWorkDetailActivity.refreshWorks(true);
    }

    @Override
    public void success(Object paramObject)
    {
        if (paramObject != null)
        {
            List list = (List) paramObject;
            // clear followed by addAll replaces the contents in place, keeping the list object the
            // activity holds. A null result skips this and keeps the old entries.
            this.activity.works.clear();
            this.activity.works.addAll(list);
            WorkDetailActivity localWorkDetailActivity1 = activity;
            localWorkDetailActivity1.refreshList();
        }
        // This runs after success whether or not data was null, matching both failure paths.
        WorkDetailActivity localWorkDetailActivity2 = activity;
        localWorkDetailActivity2.refreshWorks(true);
    }
}
