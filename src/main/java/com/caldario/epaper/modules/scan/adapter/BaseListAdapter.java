/*
 * Supplies the count, items and ids for list rows over a dataList held by reference, and leaves
 * getView to subclasses. Changes to the list show only after the adapter is notified.
 */
package com.caldario.epaper.modules.scan.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over dataList, one row per item; subclasses draw the rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list draws nothing instead of failing; getItem
        // still needs a real list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
