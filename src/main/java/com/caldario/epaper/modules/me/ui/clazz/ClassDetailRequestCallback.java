/*
 * Receives the class detail reply, stores it as the activity's clazz so later reads use the server
 * copy, and renders it through showClassInfo.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.mobilelib.listener.ResultListener;

class ClassDetailRequestCallback extends ResultListener {
    final ClassDetailActivity activity;

    ClassDetailRequestCallback(ClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {

        // The cast needs the reply to be a Clazz. A null reply leaves clazz null, and
        // showClassInfo then draws nothing.
        activity.clazz = (Clazz) t;
        // 显示详情
        activity.showClassInfo(activity.clazz);
    }

    @Override
    public void failed(Object t) {
        // Failures only hide the middle progress bar, and the page keeps the name from the passed
        // class.
        activity.hideMiddleProgressBar();
    }

    @Override
    public void failed(int code, Object result) {
        activity.hideMiddleProgressBar();

    }


}
