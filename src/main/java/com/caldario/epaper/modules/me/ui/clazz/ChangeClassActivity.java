/*
 * Lets a student enter a teacher's phone number to join a class or to move out of the current one.
 * The Intent picks the mode, and the mode sets the title and tip text. The confirm button is
 * handled by a JoinClassClickListener. queryClassByTeacherPhone shows a spinner and asks MeDao for
 * that teacher's classes, and ChangeClassRequestCallback handles the reply. When the class list
 * screen it opens returns RESULT_OK under request code 1001, this page also finishes with
 * RESULT_OK.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.ui.BaseActivity;

/**
 * 申请加入或者转换班级的时候，输入老师电话号码的页面。
 */
public class ChangeClassActivity extends BaseActivity {
    private TextView tipsView;
    private Button confirmButton;
    /**
     * Package-private so that ChangeClassRequestCallback can read the typed number again when the
     * lookup reply arrives.
     */
    EditText phoneInput;
    /**
     * Stays null in join mode. It is passed on as it stands to the teacher class list screen.
     */
    Clazz currentClass;
    /**
     * Read once from the Intent and defaults to 2 when the extra is absent. The callback reuses it
     * for navigation.
     */
    int mode;

    @Override
    protected void preCreate() {
        super.preCreate();
        // INTENT_FLAG_TYPE ：目前存在两种类型：
        // 2： 申请加入班级
        // 3： 转换班级
        mode = getIntent().getIntExtra("INTENT_FLAG_TYPE", 2);
        // 当前模式是“转换班级”的时候，才会传递要转换的班级
        if (3 == mode) {
            // 转换哪个班级在 INTENT_FLAG_OBJ 中传递
            currentClass = (Clazz) getIntent().getSerializableExtra(
                    "INTENT_FLAG_OBJ");
        }
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_change_class;
    }

    @Override
    protected void findViews() {
        tipsView = (TextView) findViewById(IdRes.tv_join_or_change_class_tips);
        confirmButton = (Button) findViewById(IdRes.btn_confirm);
        phoneInput = (EditText) findViewById(IdRes.edt_phone_num);// 输入老师电话号码的EditText
    }

    @Override
    protected void initEvent() {

        confirmButton.setOnClickListener(new JoinClassClickListener(this));
    }

    @Override
    protected void init() {

        // Any mode other than 2 takes the change-class branch, not only 3. In join mode the tip is
        // the hint string followed directly by the join-class string, with nothing added between
        // them.
        if (mode == 2) {
            setTitleText(getString(StringResources.str_join_class));
            tipsView.setText(getString(StringResources.str_input_teacher_code_join_class_hint)
                    + getString(StringResources.str_join_class));
        } else {
            setTitleText(getString(StringResources.str_change_class));
            tipsView.setText(getString(StringResources.str_input_teacher_code_join_class_hint)
                    + getString(StringResources.str_change_class));
        }
    }

    /**
     * Nothing is requested up front; the only network call happens after the user submits a phone
     * number.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is acted on, so a cancelled child screen leaves this page open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 is the request code that ChangeClassRequestCallback passes when it opens
                // the class list. Finishing here carries a successful join or change back to
                // whoever opened this page.
                case 1001: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }
    }


    final void queryClassByTeacherPhone(String phoneNum) {
        showCricleProgress();
        // The current user id comes from EApplication. The callback keeps this activity so it can
        // hide the spinner and navigate.
        MeDao.getInstance().getClassListByTeacherPhoneNum(EApplication.currentUserId, phoneNum, new ChangeClassRequestCallback(this));
    }

    /**
     * Gives the callback a way to show a toast with this activity as the context.
     */
    final void showToast(String message) {
        DialogUtil.showToast(this, message, -1);
    }
}
