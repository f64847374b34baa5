/*
 * Receives one page of study records from the paging request and hands its answers to
 * StudyRecordActivity, which owns the list. Both failure overloads report the same onPageFailed.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

/** One page of study records for StudyRecordActivity. */
class StudyRecordCallback extends ResultListener {
    final StudyRecordActivity activity;

    StudyRecordCallback(StudyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {
        BasePaging<Answer> paging = (BasePaging<Answer>) t;
        // Both a null paging and a null product give an empty list, so onPageLoaded never receives
        // null.
        List<Answer> records = paging == null || paging.getProduct() == null
                ? new ArrayList<Answer>() : paging.getProduct();
        activity.onPageLoaded(records);
    }

    @Override
    public void failed(Object t) {
        activity.onPageFailed();
    }

    @Override
    public void failed(int code, Object result) {
        activity.onPageFailed();
    }
}
