/*
 * Shows one class: its name, teacher, school, grade and logo, a blurred copy of the logo as the
 * backdrop, and a grid of members. loadData starts two MeDao requests from the class passed in the
 * Intent. ClassDetailRequestCallback swaps the clazz field for the server copy and calls
 * showClassInfo, while ClassDetailMembersCallback fills the member count and the adapter. The logo
 * load reports to ClassDetailImageLoadListener, which feeds setBlurredAvatar. The change-class
 * button opens ChangeClassActivity in mode 3 with request code 1002, and a RESULT_OK reply closes
 * this page with RESULT_OK too.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.ColorRes;
import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.adapter.ClassMemberAdapter;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.Member;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.epaper.util.AppConfig;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.BlurUtils;
import com.caldario.mobilelib.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView;
    private TextView teacherPhoneView;
    private TextView teacherNameView;
    /**
     * Package-private because ClassDetailMembersCallback writes the member count into it.
     */
    TextView memberCountView;
    private TextView schoolNameView;
    private TextView gradeView;
    private View teacherPhoneRow;
    private View teacherNameRow;
    private View memberAvatarRow;
    private ImageView avatarView;
    private ImageView avatarBackgroundView;
    private GridView memberGrid;
    private Button changeClassButton;
    private TitleBar titleBar;//自定义标题栏

    /**
     * Starts as the copy from the Intent and is replaced by the detail reply. When the extra is
     * absent it is null, and no adapter is built and no request is sent.
     */
    Clazz clazz;//传递过来的班级对象
    ClassMemberAdapter memberAdapter;//展示班级成员的adapter
    /**
     * Set to this in init. ClassDetailImageLoadListener reaches resources through it.
     */
    Activity activity;

    /**
     * A single listener instance serves the logo load of this page.
     */
    private ImageLoadingListener imageLoadListener = new ClassDetailImageLoadListener(this);

    @Override
    protected void preCreate() {
        super.preCreate();
        clazz = (Clazz) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_class_detail;
    }

    @Override
    protected void findViews() {
        avatarView = (ImageView) findViewById(IdRes.iv_class_avatar);
        nameView = (TextView) findViewById(IdRes.tv_class_name);
        teacherPhoneView = (TextView) findViewById(IdRes.tv_teacher_phone_number);
        teacherNameView = (TextView) findViewById(IdRes.tv_teacher_name);
        memberCountView = (TextView) findViewById(IdRes.tv_class_member_count);
        schoolNameView = (TextView) findViewById(IdRes.tv_school_name);
        gradeView = (TextView) findViewById(IdRes.tv_grade);
        changeClassButton = (Button) findViewById(IdRes.btn_change_class);
        teacherPhoneRow = findViewById(IdRes.handle_teacher_number);//管理自身是否显示
        teacherNameRow = findViewById(IdRes.handle_teacher_name);//管理自身是否显示
        memberAvatarRow = findViewById(IdRes.handle_iv_class_member_avatar);//管理自身是否显示
        memberGrid = (GridView) findViewById(IdRes.gv_class_member);
        titleBar = (TitleBar) findViewById(IdRes.app_title_bar);
        avatarBackgroundView = (ImageView) findViewById(IdRes.iv_class_avatar_bg);
    }

    @Override
    protected void initEvent() {
        changeClassButton.setOnClickListener(this);
        findViewById(IdRes.btn_class_member).setOnClickListener(this);

        memberGrid.setOnItemClickListener(new ClassDetailMemberClickListener(this));
    }

    @Override
    protected void init() {
        activity = this;
        if (clazz != null) {
            // The adapter is built only when a class was passed. The member request in loadData
            // has the same check, so the members callback only runs when the adapter exists.
            memberAdapter = new ClassMemberAdapter(this, 0);
            memberGrid.setAdapter(memberAdapter);
        }

        // The base title bar is hidden and the layout's own TitleBar is used instead. It is made
        // transparent, and back is handled by ClassDetailBackListener.
        hideTitleBar();
        titleBar.setTitleBarColor(ColorRes.transparent);
        titleBar.setBackListener(new ClassDetailBackListener(this));


    }

    @Override
    protected void loadData() {
        // The name is shown at once from the passed copy. Every other field waits for the detail
        // reply.
        if (clazz != null) {
            nameView.setText(clazz.getClassName());
            loadClassDetail(clazz);
            // Both requests are sent without waiting for each other. The circle progress shown by
            // loadClassMembers is cleared by the members callback.
            loadClassMembers(clazz);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1002 is the request code onClick passes to jumpToChangeClass, so a successful
                // class change also closes this page and passes RESULT_OK to its caller.
                case 1002: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }
    }


    /**
     * Receives either the loaded logo or the fallback icon from the image listener and blurs it
     * through BlurUtils with the value 8.
     */
    void setBlurredAvatar(Bitmap src) {
        avatarBackgroundView.setImageBitmap(BlurUtils.blur(this, src, 8));
    }

    private void loadClassDetail(Clazz clazz) {
        // The reply goes to ClassDetailRequestCallback, which replaces clazz before it renders the
        // page.
        MeDao.getInstance().getClassDetail(EApplication.currentUserId, clazz.getId(),
                new ClassDetailRequestCallback(this));
    }

    private void loadClassMembers(Clazz clazz) {
        // Only the member request shows the circle progress.
        showCricleProgress();
        MeDao.getInstance().getClassMember(EApplication.currentUserId, clazz.getId(),
                1, 1,
                new ClassDetailMembersCallback(this));
    }

    /**
     * 显示班级详情，内容取自当前的班级对象
     *
     * @param clazz 为空时不做处理
     */
    final void showClassInfo(Clazz clazz) {
        // The argument is only checked for null. Every field after that is read from this.clazz,
        // which ClassDetailRequestCallback sets to the same object just before the call.
        if (clazz != null) {
            // The name from getRoomUserName is shown first and is overwritten below if an admin
            // teacher is found.
            teacherNameView.setText(this.clazz.getRoomUserName());
            // With no members, the avatar row is hidden and the teacher rows keep their visibility
            // from before.
            if (this.clazz.getMember() != null && this.clazz.getMember().size() > 0) {
                memberAvatarRow.setVisibility(View.VISIBLE);


                Member teacher = null;
                boolean hasAdminTeacher = false;

                // 取出班级中全部的班级成员进行循环，
                // 找出班级管理老师，也就是 rote 值为 2 且 isAdmin 值为 1 的成员。

                for (Member member : this.clazz.getMember()) {
                    // Members are checked in list order and the first match wins. For example,
                    // with rote and isAdmin pairs of (1,1), (2,0), (2,1), (2,1), the third member
                    // is chosen.
                    if (member.getRote() == 2
                            && member.getIsAdmin() == 1) {
                        hasAdminTeacher = true;
                        teacher = member;
                        break;//只要有一个管理老师，就停止循环
                    }
                }

                // 存在管理老师，就要显示老师的电话号码和姓名
                if (hasAdminTeacher) {
                    teacherPhoneRow.setVisibility(View.VISIBLE);//控制是否显示
                    teacherNameRow.setVisibility(View.VISIBLE);//控制是否显示

                    // teacher is always non-null once hasAdminTeacher is true.
                    if (null != teacher) {
                        teacherNameView.setText(teacher.getUserName());
                        // A null mobile and an empty string are treated the same.
                        if (null != teacher.getMobile() && !teacher.getMobile().equals("")) {
                            teacherPhoneView.setText(teacher.getMobile());
                        } else {
                            // 老师没有电话号码时显示为无
                            teacherPhoneView.setText("无");
                        }
                    }

                } else {
                    // 不存在管理老师，老师的电话行和名称行都不显示
                    teacherPhoneRow.setVisibility(View.GONE);
                    teacherNameRow.setVisibility(View.GONE);
                }
            } else {
                memberAvatarRow.setVisibility(View.GONE);
            }

            // This line needs getSchool() to return a school object.
            schoolNameView.setText(this.clazz.getSchool().getSchoolName());
            gradeView.setText(this.clazz.getGradeName());

            //班级logo，没有时使用默认图标
            String avatarUri = this.clazz.getClassAvatar();
            if (TextUtils.isEmpty(avatarUri)) {
                avatarUri = "drawable://" + DrawableRes.about_icon;
            }
            // Loading runs asynchronously, and the blurred background is set later from
            // ClassDetailImageLoadListener.
            ImageLoader.getInstance().displayImage(avatarUri, avatarView, AppConfig.getDisplayOptions(), imageLoadListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two button ids are handled; clicks on any other view do nothing.
        if (id == IdRes.btn_change_class) {
            //转换班级的时候，也要把自己这个班级传递给下一个页面。
            ClassNavigator.jumpToChangeClass(this, StringResources.go_back,
                    3, 1002, clazz);
        } else if (id == IdRes.btn_class_member) {
            // The member screen is opened without a request code, so nothing comes back from it.
            ClassNavigator.jumpToClassMember(this, StringResources.go_back, clazz);
        }
    }
}
