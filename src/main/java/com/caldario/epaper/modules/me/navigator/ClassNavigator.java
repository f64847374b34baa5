/*
 * Starts the class, study-record and service screens through BaseLauncher's createIntent, with
 * arguments in three extras. INTENT_FLAG_TYPE carries a number (service type, online flag or
 * mode), INTENT_FLAG_STR carries the phone, and INTENT_FLAG_OBJ carries a Clazz as a Serializable.
 * Every method except jumpToClassMember starts its screen for a result, so the caller gets the
 * outcome in onActivityResult under the given requestCode. The extra keys must match what the
 * target screens read; StudyRecordActivity, for one, reads INTENT_FLAG_TYPE and falls back to 1.
 */
package com.caldario.epaper.modules.me.navigator;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.ui.StudyRecordActivity;
import com.caldario.epaper.modules.me.ui.clazz.ChangeClassActivity;
import com.caldario.epaper.modules.me.ui.clazz.ClassMemberActivity;
import com.caldario.epaper.modules.me.ui.clazz.TeacherClassListActivity;
import com.caldario.epaper.modules.me.ui.mall.ServiceActivity;
import com.caldario.mobilelib.launch.BaseLauncher;

/** Opens the class, study-record and service screens. */
public class ClassNavigator extends BaseLauncher {

    /** The service shop; the chosen service comes back under requestCode. */
    public static void jumpTo(int bizID, Activity activity, int requestCode) {
        // No extras are added, so the shop opens without a preset service type.
        activity.startActivityForResult(createIntent(bizID, activity, ServiceActivity.class), requestCode);
    }

    /** The service shop opened on the service of serviceTypeId. */
    public static void startServiceActivity(Activity activity, int bizID, int serviceTypeId, int requestCode) {
        Intent intent = createIntent(bizID, activity, ServiceActivity.class);
        intent.putExtra("INTENT_FLAG_TYPE", serviceTypeId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The user's study records; isOnline picks online (1) or offline (0) works. */
    public static void startRecordActivity(int isOnline, Activity activity, int bizID, int requestCode) {
        Intent intent = createIntent(bizID, activity, StudyRecordActivity.class);
        // StudyRecordActivity reads this in preCreate; without it the screen would show online
        // works, its default.
        intent.putExtra("INTENT_FLAG_TYPE", isOnline);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Joins (mode 2) or changes (mode 3, from clazz) a class by a teacher's phone. */
    public static void jumpToChangeClass(Activity activity, int bizID, int mode, int requestCode, Clazz clazz) {
        Intent intent = createIntent(bizID, activity, ChangeClassActivity.class);
        intent.putExtra("INTENT_FLAG_TYPE", mode);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The member list is only shown: it is started without a request code and returns nothing.
     */
    public static void jumpToClassMember(Activity activity, int bizID, Clazz clazz) {
        Intent intent = createIntent(bizID, activity, ClassMemberActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivity(intent);
    }

    /** The classes of the teacher with the phone number, to join or change to one of them. */
    public static void jumpToTeacherClassList(Activity activity, int bizID, int mode, int requestCode,
                                              String phone, Clazz clazz) {
        Intent intent = createIntent(bizID, activity, TeacherClassListActivity.class);
        intent.putExtra("INTENT_FLAG_TYPE", mode);
        intent.putExtra("INTENT_FLAG_STR", phone);
        // The phone goes as a String extra and the class being left, if any, as the object extra,
        // the same way as in jumpToChangeClass.
        intent.putExtra("INTENT_FLAG_OBJ", clazz);
        activity.startActivityForResult(intent, requestCode);
    }
}
