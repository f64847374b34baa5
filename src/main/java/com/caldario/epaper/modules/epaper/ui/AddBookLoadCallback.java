/*
 * Receives the result of a paged book request for AddBookActivity. Success appends the page's
 * product list and adjusts the pull-to-load state, and every outcome ends in scheduleRefresh so
 * the activity can finish its pending refresh or load-more step.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;

class AddBookLoadCallback extends ResultListener
{
    final AddBookActivity activity;

    AddBookLoadCallback(AddBookActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void failed(int code, Object data)
    {
        // The failure payload is shown as text through String.valueOf, so a null payload shows as
        // the word null.
        activity.showToastError(String.valueOf(data));
        activity.scheduleRefresh();
    }

    @Override
    public void failed(Object data)
    {
        // This failure path shows no message and only ends the refresh cycle.
        activity.scheduleRefresh();
    }

    @Override
    public void success(Object data)
    {
        BasePaging basePaging = (BasePaging) data;
        ArrayList product = (ArrayList) basePaging.getProduct();
        activity.appendBooks(product);

        // An empty page during load-more means there are no further pages, so pulling for more
        // data is switched off.
        if (product.size() == 0 && !activity.isRefresh)
        {
            activity.refreshView.setEnablePullLoadMoreDataStatus(false);
        }

        if (activity.isRefresh)
        {
            activity.updateFooterState(product);
        }

        activity.hideCricleProgress();
        activity.scheduleRefresh();
    }
}
