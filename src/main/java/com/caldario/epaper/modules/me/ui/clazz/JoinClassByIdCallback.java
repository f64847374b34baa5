/*
 * Ends the join request started by TeacherClassListActivity.joinClass. The progress spinner shown
 * there is hidden on every outcome. A success passes the returned Clazz to onJoined, and both
 * failure overloads show the same join-failed toast.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.mobilelib.listener.ResultListener;

/** The answer of the join: the joined class, or a failure toast. */
class JoinClassByIdCallback extends ResultListener {
    final TeacherClassListActivity activity;

    JoinClassByIdCallback(TeacherClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {
        activity.hideCricleProgress();
        // The result is cast to Clazz, and onJoined then finishes the activity.
        activity.onJoined((Clazz) t);
    }

    @Override
    public void failed(Object t) {
        activity.hideCricleProgress();
        activity.showToastError(StringResources.str_join_class_fail);
    }

    @Override
    public void failed(int code, Object result) {
        activity.hideCricleProgress();
        activity.showToastError(StringResources.str_join_class_fail);
    }
}
