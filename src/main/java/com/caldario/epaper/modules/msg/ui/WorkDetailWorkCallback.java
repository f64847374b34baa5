/*
 * Handles a single-work fetch for the detail screen. On success, the work is wrapped in a
 * one-element list, shown through updateWorks and then passed to scheduleSaveWorks. A failure with
 * a code shows the data as text. A failure without one sends the user to login on Volley's
 * AuthFailureError and otherwise shows a connection message.
 */
package com.caldario.epaper.modules.msg.ui;

import com.android.volley.AuthFailureError;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

class WorkDetailWorkCallback extends ResultListener
{
    final WorkDetailActivity activity;

    WorkDetailWorkCallback(WorkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
        WorkDetailActivity localWorkDetailActivity = activity;
        String str = String.valueOf(paramObject);
        localWorkDetailActivity.showToastError(str);
    }

    @Override
    public void failed(Object paramObject)
    {
        int resId;
        // Only an authentication failure leads to login. Every other uncoded failure shows the
        // connection toast.
        if ((paramObject instanceof AuthFailureError))
        {
            WorkDetailActivity localWorkDetailActivity = activity;
            LoginUtil.toLogin(localWorkDetailActivity);
        }
        else
        {
            WorkDetailActivity local = activity;
            resId = StringResources.connect_disable;
            local.showToastError(resId);
        }
    }

    @Override
    public void success(Object paramObject)
    {
        MyWork work = (MyWork) paramObject;
        // The same list object goes to both calls, display first and save second.
        List list = new ArrayList();
        list.add(work);
        activity.updateWorks(list);
        activity.scheduleSaveWorks(list);
    }
}
