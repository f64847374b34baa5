/*
 * A grid adapter over a list it owns: callers replace the members with clearData and then addData,
 * each of which refreshes the grid, and getView fills a recycled cell using the layout of the
 * adapter's mode.
 */
package com.caldario.epaper.modules.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.util.AppConfig;
import com.caldario.mobilelib.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a class in a grid: mode 0 (class detail) shows each member's avatar, mode 1
 * (member list) the avatar and the name.
 */
public class ClassMemberAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Fixed at construction, so every cell uses the same layout: 0 gives item_class_detail_member
     * and any other value item_class_member.
     */
    private final int mode;
    private final List<ClassMember> members = new ArrayList<ClassMember>();

    public ClassMemberAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void clearData() {
        members.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ClassMember> data) {
        // Appends; call clearData first to replace the list.
        members.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public ClassMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as it is, which works because one adapter only ever
            // inflates one layout.
            convertView = LayoutInflater.from(context).inflate(
                    mode == 0 ? LayoutIds.item_class_detail_member : LayoutIds.item_class_member, parent, false);
        }
        ClassMember member = members.get(position);
        ImageView avatarView = ViewHolder.get(convertView, IdRes.iv_member_avatar);
        // An empty or null avatar url shows the default drawable instead of loading an image.
        if (TextUtils.isEmpty(member.getAvatar())) {
            avatarView.setImageResource(DrawableRes.ic_default_avatar);
        } else {
            ImageLoader.getInstance().displayImage(member.getAvatar(), avatarView, AppConfig.getDisplayOptions());
        }
        // Only the name layout has a name view, so mode 0 never looks it up.
        if (mode != 0) {
            TextView nameView = ViewHolder.get(convertView, IdRes.tv_member_name);
            nameView.setText(member.getUserName());
        }
        return convertView;
    }
}
