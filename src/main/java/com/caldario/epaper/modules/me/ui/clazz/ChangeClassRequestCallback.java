/*
 * Handles the reply to the teacher-phone class lookup. It clears the progress indicators, then
 * either reports that no class matched or opens the teacher's class list. Failures only hide the
 * spinner and show a connection message.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class ChangeClassRequestCallback extends ResultListener {
    final ChangeClassActivity activity;

    ChangeClassRequestCallback(ChangeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {

        List classList = (List) t;

        activity.hideMiddleProgressBar();
        activity.hideCricleProgress();

        // A null reply and an empty list both count as no match, and the user stays on the phone
        // entry page.
        if (null == classList || classList.size() == 0) {

            activity.showToast(activity.getString(StringResources.str_no_relate_class));
        } else {
            // The phone number is read from the input again at this point and trimmed. Request
            // code 1001 is what ChangeClassActivity.onActivityResult waits for, and currentClass
            // is null in join mode.
            ClassNavigator.jumpToTeacherClassList(activity, StringResources.go_back,
                    activity.mode, 1001,
                    activity.phoneInput.getText().toString().trim(), activity.currentClass);
        }

    }

    @Override
    public void failed(Object t) {
        activity.hideCricleProgress();
        activity.showToast(activity.getString(StringResources.connect_disable));
    }

    /**
     * This overload behaves the same as the one above whatever code is passed.
     */
    @Override
    public void failed(int code, Object result) {
        activity.hideCricleProgress();
        activity.showToast(activity.getString(StringResources.connect_disable));

    }


}
