/*
 * Shows the members of the class passed in the Intent as a grid. preCreate reads the class, and
 * init builds the adapter and sets the title. loadData asks MeDao for the members, and
 * ClassMemberRequestCallback hands the list back to showMembers. Without a class extra nothing is
 * requested and the grid stays empty.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.widget.GridView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.adapter.ClassMemberAdapter;
import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

public class ClassMemberActivity extends BaseActivity {
    private GridView memberGrid;

    private Clazz clazz;
    private ClassMemberAdapter memberAdapter;

    @Override
    protected void preCreate() {
        super.preCreate();
        // Same extra key that ClassDetailActivity reads; null when it is missing.
        clazz = (Clazz) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_class_member;
    }

    @Override
    protected void findViews() {
        memberGrid = (GridView) findViewById(IdRes.gv_class_member);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {

        // Built with 1 here, while ClassDetailActivity passes 0 to the same adapter class.
        memberAdapter = new ClassMemberAdapter(this, 1);
        memberGrid.setAdapter(memberAdapter);
        // The resource id itself is passed here, unlike ChangeClassActivity, which passes the text
        // from getString.
        setTitleText(StringResources.str_class_member);

    }

    @Override
    protected void loadData() {
        if (clazz != null) {
            loadMembers(clazz);
        }
    }

    private void loadMembers(Clazz clazz) {
        showCricleProgress();
        // Same MeDao call and arguments as the member request on the detail page. The callback
        // clears the circle progress shown just before.
        MeDao.getInstance().getClassMember(EApplication.currentUserId, clazz.getId(),
                1, 1,
                new ClassMemberRequestCallback(this));
    }

    /**
     * Called by ClassMemberRequestCallback. The adapter is cleared before the new list is added.
     */
    void showMembers(List<ClassMember> memberList) {
        memberAdapter.clearData();
        memberAdapter.addData(memberList);
    }
}
