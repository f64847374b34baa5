/*
 * Wraps a list child between a header line and a footer line that are hidden until needed and
 * added after inflation. onInterceptTouchEvent measures the vertical drag from the touch-down
 * point. Past 100 pixels at the list's top or bottom, it starts the header or footer through
 * refreshHeader or refreshFooter. Each line's visibility also serves as its busy flag, so each
 * listener runs once until its stop method hides the line again.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list: pulling it down from its top refreshes (header), pulling it up from its bottom
 * loads more (footer) unless that is switched off. A line of text shows while either runs, until
 * stopRefresh or stopLoadMore.
 */
public class PullToRefreshView extends LinearLayout {

    private final TextView header;
    private final TextView footer;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean loadMoreEnabled = true;
    /**
     * Y of the last touch-down in this view's coordinates; drags are measured from here.
     */
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = line(context, "正在刷新…");
        footer = line(context, "正在加载更多…");
    }

    private static TextView line(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the lines after inflation puts the header above and the footer below the children
        // from XML.
        addView(header, 0);
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        loadMoreEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // A drag down of more than 100 px with the list at its top starts a refresh, e.g. a
            // touch-down at y=200 and a move to 320 gives dy 120. Returning true takes the gesture
            // away from the list.
            if (dy > 100 && atTop()) {
                refreshHeader();
                return true;
            }
            if (dy < -100 && atBottom()) {
                refreshFooter();
                return true;
            }
        }
        return false;
    }

    /** Runs the header refresh, as a pull down does. */
    public void refreshHeader() {
        if (headerListener != null && header.getVisibility() != VISIBLE) {
            header.setVisibility(VISIBLE);
            // A refresh switches loading more back on, even if a caller switched it off at the end
            // of the data.
            loadMoreEnabled = true;
            headerListener.onHeaderRefresh(this);
        }
    }

    /** Runs the footer load, as a pull up does, when loading more is on. */
    public void refreshFooter() {
        // The call is ignored while loading more is off or a load is already showing.
        if (footerListener != null && loadMoreEnabled && footer.getVisibility() != VISIBLE) {
            footer.setVisibility(VISIBLE);
            footerListener.onFooterRefresh(this);
        }
    }

    public void stopRefresh() {
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        footer.setVisibility(GONE);
    }

    /**
     * Returns the first AbsListView child.
     */
    private AbsListView list() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                return (AbsListView) getChildAt(i);
            }
        }
        return null;
    }

    private boolean atTop() {
        AbsListView list = list();
        // A missing or empty list counts as being at the top, so a pull down still refreshes.
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // The first row must be position 0 and not scrolled above the top padding.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    private boolean atBottom() {
        AbsListView list = list();
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last adapter row must be visible, with its bottom inside the bottom padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
