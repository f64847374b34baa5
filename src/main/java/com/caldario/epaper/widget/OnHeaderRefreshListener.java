/*
 * PullToRefreshView calls this when a header refresh starts. The listener calls stopRefresh when
 * it is done.
 */
package com.caldario.epaper.widget;

/** Hears a pull down at the top of a PullToRefreshView. */
public interface OnHeaderRefreshListener {

    void onHeaderRefresh(PullToRefreshView view);
}
