/*
 * Lists the dialog's choices over the caller's own list, which is kept by reference, and marks the
 * one equal to selected; setSelected moves the mark by redrawing every row.
 */
package com.caldario.epaper.modules.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.List;

/** The choices of the select-object dialog, one row each; the selected one is marked. */
public class SelectObjectAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<SelectObject> objects;
    /**
     * May be null, in which case no row is marked.
     */
    private SelectObject selected;

    public SelectObjectAdapter(Activity activity, List<SelectObject> objects, SelectObject selected) {
        this.activity = activity;
        this.objects = objects;
        this.selected = selected;
    }

    public void setSelected(SelectObject selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, LayoutIds.item_single_select, null);
        }
        SelectObject object = objects.get(position);
        TextView name = ViewHolder.get(convertView, IdRes.single_select_name);
        View mark = ViewHolder.get(convertView, IdRes.single_select_mark);
        name.setText(object.getName());
        // Matched by equals, so the selection may be a different instance equal to a choice; both
        // the row's selected state and the mark are set on every bind because rows are recycled.
        boolean isSelected = object.equals(selected);
        convertView.setSelected(isSelected);
        mark.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
