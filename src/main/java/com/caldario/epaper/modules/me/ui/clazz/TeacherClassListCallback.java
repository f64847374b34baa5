/*
 * Ends the class lookup started by TeacherClassListActivity.loadData. The spinner is hidden first
 * on every outcome. A non-empty list fills the adapter, and a null or empty list shows a no-class
 * alert instead. Both failure overloads show the connection-failed toast.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/** The teacher's classes for TeacherClassListActivity. */
class TeacherClassListCallback extends ResultListener {
    final TeacherClassListActivity activity;

    TeacherClassListCallback(TeacherClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {
        activity.hideCricleProgress();
        List<Clazz> classes = (List<Clazz>) t;
        // On an empty reply the adapter is left untouched, so whatever it held stays on screen.
        if (classes == null || classes.isEmpty()) {
            activity.showToastAlert(StringResources.str_no_relate_class);
        } else {
            activity.showClasses(classes);
        }
    }

    @Override
    public void failed(Object t) {
        activity.hideCricleProgress();
        activity.showToastError(StringResources.connect_disable);
    }

    @Override
    public void failed(int code, Object result) {
        activity.hideCricleProgress();
        activity.showToastError(StringResources.connect_disable);
    }
}
