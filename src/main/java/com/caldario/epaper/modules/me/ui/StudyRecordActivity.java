/*
 * Pages through the user's submitted works. loadData asks for page 1, the scroll listener asks for
 * later pages, and the callback reports back through onPageLoaded or onPageFailed. The loading and
 * hasMore flags gate loadNextPage, so only one request runs at a time and none is sent after the
 * last page.
 */
package com.caldario.epaper.modules.me.ui;

import android.widget.ListView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

/**
 * The user's study records: the submitted works, a page at a time (the next page loads when the
 * list is scrolled to its end). INTENT_FLAG_TYPE picks online (1) or offline (0) works.
 */
public class StudyRecordActivity extends BaseActivity {
    static final int PAGE_SIZE = 10;

    private ListView recordListView;

    int isOnline;
    /** The next page to load, from 1. */
    int page = 1;
    boolean loading;
    boolean hasMore = true;
    StudyRecordAdapter adapter;

    @Override
    protected void preCreate() {
        super.preCreate();
        // A missing extra defaults to 1, which shows online works.
        isOnline = getIntent().getIntExtra("INTENT_FLAG_TYPE", 1);
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_study_record;
    }

    @Override
    protected void findViews() {
        recordListView = (ListView) findViewById(IdRes.lv_study_record);
        // tv_empty shows whenever the adapter has no rows, both before the first page arrives and
        // when there are no records at all.
        recordListView.setEmptyView(findViewById(IdRes.tv_empty));
    }

    @Override
    protected void initEvent() {
        recordListView.setOnScrollListener(new StudyRecordScrollListener(this));
    }

    @Override
    protected void init() {
        setTitleText(StringResources.learn_record);
        adapter = new StudyRecordAdapter(this);
        recordListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadNextPage();
    }

    /** Loads the next page unless one is loading or the last one came. */
    void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        // Set before the request so that scroll events during it do not send the same page twice.
        loading = true;
        showCricleProgress();
        MeDao.getInstance().getMyStudyRecord(EApplication.currentUserId, isOnline, page, PAGE_SIZE,
                new StudyRecordCallback(this));
    }

    void onPageLoaded(List<Answer> records) {
        loading = false;
        hideCricleProgress();
        // page advances only on success. After a failure, the next attempt asks for the same page
        // again.
        page++;
        // A full page means more may follow. For example, 10 rows keep hasMore set while 7 rows
        // clear it. When the total is a multiple of 10, one extra request returns 0 rows and ends
        // the paging.
        hasMore = records.size() == PAGE_SIZE;
        adapter.addRecords(records);
    }

    void onPageFailed() {
        loading = false;
        hideCricleProgress();
        showToastError(StringResources.connect_disable);
    }
}
