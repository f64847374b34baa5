/*
 * Fills the member count and grid on the detail page from the member list reply. The circle
 * progress shown by loadClassMembers is hidden on success and on both kinds of failure.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class ClassDetailMembersCallback extends ResultListener {
    final ClassDetailActivity activity;

    ClassDetailMembersCallback(ClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {
        List users = (List) t;

        // A null or empty list leaves the old count and grid as they were. A list of 12 users sets
        // the count text to "12" and replaces the adapter data.
        if (users != null && users.size() > 0) {
            activity.memberCountView.setText("" + users.size());
            activity.memberAdapter.clearData();
            activity.memberAdapter.addData(users);
        }
        activity.hideCricleProgress();
        // The log prints 0 for a null list.
        CWLog.d("caldario", "#######users.size()#########" + (users == null ? 0 : users.size()));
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
