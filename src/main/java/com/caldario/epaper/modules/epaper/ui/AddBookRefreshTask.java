/*
 * Runnable that ends whichever pull action is running. When isRefresh is set it calls stopRefresh
 * for a pull-down refresh, and otherwise it calls stopLoadMore for a load-more request.
 */
package com.caldario.epaper.modules.epaper.ui;

class AddBookRefreshTask implements Runnable
{
    final AddBookActivity activity;

    AddBookRefreshTask(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.isRefresh)
        {
            activity.refreshView.stopRefresh();
        }
        else
        {
            activity.refreshView.stopLoadMore();
        }
    }
}
