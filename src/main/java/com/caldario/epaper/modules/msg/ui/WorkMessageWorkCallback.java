/*
 * Stores a fetched work on the message activity. A failure with a code shows the data as text. A
 * failure without one sends the user to login on AuthFailureError and otherwise shows a connection
 * message.
 */
package com.caldario.epaper.modules.msg.ui;

import com.android.volley.AuthFailureError;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.mobilelib.listener.ResultListener;

class WorkMessageWorkCallback extends ResultListener
{
    final WorkMessageActivity activity;

    WorkMessageWorkCallback(WorkMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
        final WorkMessageActivity local = this.activity;
        String str = String.valueOf(paramObject);
        local.showToastError(str);
    }

    @Override
    public void failed(Object paramObject)
    {
        int resId;
        if ((paramObject instanceof AuthFailureError))
        {
            WorkMessageActivity localWorkMessageActivity = this.activity;
            LoginUtil.toLogin(localWorkMessageActivity);
        }
        else
        {
            WorkMessageActivity local = this.activity;
            resId = StringResources.connect_disable;
            local.showToastError(resId);
        }
    }

    @Override
    public void success(Object paramObject)
    {
        MyWork work = (MyWork) paramObject;
        // Only the field is assigned. Nothing here redraws the screen or saves the work.
        this.activity.myWork = work;
    }
}
