/*
 * PullToRefreshView calls this when a footer load starts. The listener calls stopLoadMore when it
 * is done.
 */
package com.caldario.epaper.widget;

/** Hears a pull up at the bottom of a PullToRefreshView. */
public interface OnFooterRefreshListener {

    void onFooterRefresh(PullToRefreshView view);
}
