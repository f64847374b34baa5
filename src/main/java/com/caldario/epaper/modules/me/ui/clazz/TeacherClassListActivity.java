/*
 * Lists the classes of one teacher, found by the phone passed in, and lets the user join or change
 * to one of them. preCreate reads the intent extras. loadData sends the lookup to
 * TeacherClassListCallback, which fills the adapter. A tap goes through TeacherClassClickListener
 * and JoinConfirmListener to joinClass, whose JoinClassByIdCallback calls onJoined on success. The
 * progress spinner is shown before each request and hidden by that request's callback.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.CacheManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.ui.BaseActivity;

import java.io.IOException;
import java.util.List;

/**
 * The classes of the teacher whose phone was entered on ChangeClassActivity. Picking one joins it
 * (mode 2) or changes to it from the class passed in INTENT_FLAG_OBJ (mode 3); the joined class
 * becomes the user's class and the screen returns OK.
 */
public class TeacherClassListActivity extends BaseActivity {
    private TextView phoneView;
    private ListView classListView;

    /**
     * 2 is also the default when the extra is absent and titles the screen as a join; any other
     * value titles it as a change.
     */
    int mode;
    String phone;
    /** The class being left in mode 3; null when joining. */
    Clazz currentClass;
    TeacherClassAdapter adapter;

    @Override
    protected void preCreate() {
        super.preCreate();
        mode = getIntent().getIntExtra("INTENT_FLAG_TYPE", 2);
        phone = getIntent().getStringExtra("INTENT_FLAG_STR");
        currentClass = (Clazz) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_class_list;
    }

    @Override
    protected void findViews() {
        phoneView = (TextView) findViewById(IdRes.tv_teacher_phone_number);
        classListView = (ListView) findViewById(IdRes.lv_class);
    }

    @Override
    protected void initEvent() {
        classListView.setOnItemClickListener(new TeacherClassClickListener(this));
    }

    @Override
    protected void init() {
        setTitleText(mode == 2 ? StringResources.str_join_class : StringResources.str_change_class);
        phoneView.setText(getString(StringResources.str_teacher_number) + phone);
        adapter = new TeacherClassAdapter(this);
        classListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        showCricleProgress();
        // The lookup is made for the current user id; TeacherClassListCallback hides the spinner
        // whatever the outcome.
        MeDao.getInstance().getClassListByTeacherPhoneNum(EApplication.currentUserId, phone,
                new TeacherClassListCallback(this));
    }

    void showClasses(List<Clazz> classes) {
        adapter.setClasses(classes);
    }

    /** Joins clazz, leaving currentClass in mode 3. */
    void joinClass(Clazz clazz) {
        showCricleProgress();
        // The id of the class being left is sent, or 0 when there is none, so the same call serves
        // both joining and changing.
        MeDao.getInstance().joinClassById(EApplication.currentUserId, 1,
                currentClass == null ? 0 : currentClass.getId(), clazz.getId(),
                new JoinClassByIdCallback(this));
    }

    /**
     * The joined class becomes the user's class (in memory and in the stored copy); the cached
     * class list is dropped, so the class pickers read the user's classes anew.
     */
    void onJoined(Clazz joined) {
        EApplication.getInstance().setDefaultClazz(joined);
        CacheManager.getInstance().putCache("SHARE_KEY_CLASS_LIST", null);
        try {
            // The stored copy is keyed per user by appending the user key. A failed write is only
            // logged, and the join still completes with the in-memory default already set.
            CWSys.setSharedSerializable("SHARE_KEY_CLASS_DEFAULT" + CacheManager.getInstance().getUserKey(true), joined);
        } catch (IOException e) {
            CWLog.e("classes", "default class not stored: " + e);
        }
        showToastSuccess(StringResources.str_join_class_success);
        // The result is set before finish so that it is delivered to the caller.
        setResult(RESULT_OK);
        finish();
    }
}
