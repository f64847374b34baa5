/*
 * Passes the member list reply to ClassMemberActivity.showMembers and hides the circle progress.
 * Both failure overloads only hide the progress and leave the grid as it was.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class ClassMemberRequestCallback extends ResultListener {
    final ClassMemberActivity activity;

    ClassMemberRequestCallback(ClassMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {
        // Any list, including an empty one, goes straight to showMembers with no size check.
        List<ClassMember> users = (List<ClassMember>) t;

        activity.showMembers(users);
        activity.hideCricleProgress();
        // Runs after the progress is hidden and only writes the list size to the log.
        CWLog.d("caldario", "#######users.size()#########" + users.size());
    }

    @Override
    public void failed(Object t) {
        activity.hideCricleProgress();
    }

    @Override
    public void failed(int code, Object result) {
        activity.hideCricleProgress();
    }


}
