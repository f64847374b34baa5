/*
 * Lists the cards handed in by the scan screen. When there is at least one, it offers a submit
 * button that only closes the screen with RESULT_OK, and the submit itself happens back in the
 * caller's onActivityResult. The extras are read in preCreate, before findViews and init use them.
 * Each row's picture is read from the manager's session folder.
 */
package com.caldario.epaper.modules.scan.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.epaper.modules.scan.scanhelper.AnswerCardManager;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

/**
 * The answer cards of the scan session, each with its picture. Extras: INTENT_FLAG_PATH the
 * title (the paper's name), INTENT_FLAG_OBJ_LIST the cards, INTENT_FLAG_ACTION (boolean) whether
 * they are a homework's. The right button submits: the screen returns RESULT_OK and the scan
 * screen sends the cards.
 */
public class AnswerCardActivity extends BaseActivity {

    private ListView listView;
    private String title;
    private List<AnswerCard> cards;
    private boolean isHomework;

    @SuppressWarnings("unchecked")
    @Override
    protected void preCreate() {
        Intent intent = getIntent();
        title = intent.getStringExtra("INTENT_FLAG_PATH");
        // This is null when the extra is absent. The adapter then gets null, and init shows no
        // submit button.
        cards = (List<AnswerCard>) intent.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        isHomework = intent.getBooleanExtra("INTENT_FLAG_ACTION", false);
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_answer_card;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(IdRes.answer_card_lv);
        listView.setEmptyView(findViewById(IdRes.answer_card_empty));
    }

    @Override
    protected void init() {
        // An absent or empty title falls back to the generic answer-card title.
        if (TextUtils.isEmpty(title)) {
            setTitleText(StringResources.answer_card);
        } else {
            setTitleText(title);
        }
        listView.setAdapter(new CardListAdapter(this, cards,
                AnswerCardManager.getInstance().getFolderPath()));
        // With no cards only the empty view shows and no submit is possible, so the caller never
        // gets RESULT_OK for an empty list.
        if (cards != null && !cards.isEmpty()) {
            // Only the button label differs for homework cards; the click does the same in both
            // cases.
            setRightBtnText(isHomework ? R.string.scan_submit_homework : R.string.scan_submit_cards);
            setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RESULT_OK carries no data, so the caller knows this screen only by the
                    // request code it was started with.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            showRightBtn();
        }
    }
}
