/*
 * Fills the message box list from a List of WorkMessage that it holds by reference, so the owner
 * changes that list and then calls notifyDataSetChanged. Each row shows the work name, the
 * content, the creation time formatted from epoch milliseconds, and an unread marker hidden once
 * the message is read.
 */
package com.caldario.epaper.modules.msg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.msg.bean.WorkMessage;
import com.caldario.mobilelib.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The message box's rows: the work's name, the text, the time, and a dot while unread. */
public class WorkMessageAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<WorkMessage> messages;

    public WorkMessageAdapter(Activity activity, List<WorkMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public WorkMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow a message when the list is reloaded in
        // another order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which is why every view below is set again for each
        // position.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutIds.item_work_msg, parent, false);
        }
        // The time uses the device's default time zone, while Locale.CHINA fixes only the locale,
        // so a createTime of 0 shows as 1970-01-01 00:00 on a UTC device.
        WorkMessage message = getItem(position);
        ((TextView) ViewHolder.get(convertView, IdRes.item_work_msg_title)).setText(message.getWorkName());
        ((TextView) ViewHolder.get(convertView, IdRes.item_work_msg_content)).setText(message.getContent());
        ((TextView) ViewHolder.get(convertView, IdRes.item_work_msg_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(message.getCreateTime())));
        // The marker is set both ways on every bind, since a recycled row may last have shown an
        // unread message.
        ViewHolder.get(convertView, IdRes.item_work_msg_unread).setVisibility(
                message.isRead() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
