/*
 * Lists title strings and colours the row at currentPosition blue and every other row in the
 * default text colour. The caller moves the highlight with setCurrentPosition, which redraws the
 * whole list. The titles list is used by reference.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.R;

import java.util.List;

/** The hearing screen's list of audio (words or numbered parts), the one playing highlighted. */
public class HearingListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> titles;
    /**
     * -1 highlights no row, since positions start at 0.
     */
    private int currentPosition = -1;

    public HearingListAdapter(Activity activity, List<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with a null parent, so the layout's root layout attributes are
            // not applied.
            convertView = View.inflate(activity, R.layout.item_hearing_audio, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.hearing_item_title);
        titleView.setText(titles.get(position));
        // The colour is set on every bind, not only on inflate, so a recycled row drops an old
        // highlight.
        titleView.setTextColor(activity.getResources().getColor(
                position == currentPosition ? R.color.blue : R.color.default_text_color));
        return convertView;
    }
}
