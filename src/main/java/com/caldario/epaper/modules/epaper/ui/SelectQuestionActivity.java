/*
 * Shows the answer card list from the done states passed in the intent, and wires the item tap and
 * the right title button to their listeners. preCreate reads the states before the views exist, so
 * init can hand them straight to QuestionAdapter.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.widget.ListView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.adapter.QuestionAdapter;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.ArrayList;

/**
 * The answer card of a listen-speak work: its big questions with their done state. A tap on an
 * unfinished one returns its position; "完成" returns with none.
 */
public class SelectQuestionActivity extends BaseActivity {

    /** Done state of each big question. */
    ArrayList<Boolean> questionStates;

    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void preCreate() {
        super.preCreate();
        // The states arrive as a serializable extra, and QuestionAdapter is given this same list.
        questionStates = (ArrayList<Boolean>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
    }

    @Override
    protected int setView() {
        return LayoutIds.select_question;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(IdRes.select_question_list);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new SelectQuestionItemClickListener(this));
        // The right title button is the "done" action, labelled in init and handled by
        // SelectQuestionDoneListener.
        setRightBtnListener(new SelectQuestionDoneListener(this));
    }

    @Override
    protected void init() {
        setTitleText(StringResources.answer_card);
        setRightBtnText(StringResources.over);
        showRightBtn();
        listView.setAdapter(new QuestionAdapter(this, questionStates));
    }
}
