/*
 * Backs the teacher's class list with its own list of classes. setClasses replaces the contents
 * and refreshes the ListView, and getView reuses recycled rows, filling three text fields per
 * class.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Rows of the teacher's classes: class name, grade and school. */
class TeacherClassAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setClasses copies the elements in, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<Clazz> classes = new ArrayList<Clazz>();

    TeacherClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * data must not be null, since addAll would throw on it; TeacherClassListCallback passes only
     * non-empty lists.
     */
    void setClasses(List<Clazz> data) {
        classes.clear();
        classes.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Clazz getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return classes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false so the ListView adds the row itself; a reused
            // convertView has all three fields overwritten below.
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_class, parent, false);
        }
        Clazz clazz = classes.get(position);
        ((TextView) ViewHolder.get(convertView, IdRes.tv_class_name)).setText(clazz.getClassName());
        ((TextView) ViewHolder.get(convertView, IdRes.tv_grade)).setText(clazz.getGradeName());
        ((TextView) ViewHolder.get(convertView, IdRes.tv_school_name)).setText(
                clazz.getSchool() == null ? "" : clazz.getSchool().getSchoolName());
        return convertView;
    }
}
