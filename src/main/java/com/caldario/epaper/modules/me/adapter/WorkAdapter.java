/*
 * An expandable list adapter over the caller's list of works: each MyWork is a group and its
 * WorkContents are the children, both found by position. Group rows show the name and creation
 * time; child rows show the done state with its score, a download label, and the submission record
 * when the item is checked. Subclasses can override bindReplay to show the record's replay button.
 */
package com.caldario.epaper.modules.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;
import com.caldario.mobilelib.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The homework list: a group per work (its name and date), a row per item (its name, whether it
 * is done and with what score, its package's download state, and the submission record when
 * the item is checked).
 */
public class WorkAdapter extends BaseExpandableListAdapter {

    protected final Activity activity;
    protected final List<MyWork> works;

    public WorkAdapter(Activity activity, MyWorkFragment fragment, List<MyWork> works) {
        this.activity = activity;
        this.works = works;
    }

    @Override
    public int getGroupCount() {
        return works.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each work's content list is read directly, so it must not be null.
        return works.get(groupPosition).getWorkContents().size();
    }

    @Override
    public MyWork getGroup(int groupPosition) {
        return works.get(groupPosition);
    }

    @Override
    public WorkContents getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getWorkContents().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across changes to the data.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutIds.item_my_work_group_layout,
                    parent, false);
        }
        // createTime is taken as epoch milliseconds and shown as yyyy-MM-dd HH:mm in the device's
        // time zone.
        MyWork work = getGroup(groupPosition);
        ((TextView) ViewHolder.get(convertView, IdRes.item_my_work_group_name)).setText(work.getWorkName());
        ((TextView) ViewHolder.get(convertView, IdRes.item_my_work_group_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(work.getCreateTime())));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutIds.item_my_work_child_layout,
                    parent, false);
        }
        WorkContents content = getChild(groupPosition, childPosition);
        ((TextView) ViewHolder.get(convertView, IdRes.item_my_work_child_name)).setText(content.getResourceName());
        TextView state = ViewHolder.get(convertView, IdRes.item_my_work_child_state);
        // Any submission counts as done, and the score then goes into work_state_done.
        if (content.getSubmitCount() > 0) {
            state.setText(activity.getString(R.string.work_state_done, score(content)));
        } else {
            state.setText(R.string.work_state_undone);
        }
        TextView download = ViewHolder.get(convertView, IdRes.item_my_work_child_download);
        // 0 means there is no label and the view is hidden; any other value is the text resource
        // to show.
        int text = downloadText(content.getDownloadStatus());
        download.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            download.setText(text);
        }
        View record = ViewHolder.get(convertView, IdRes.item_my_work_child_record);
        // The record text is set on every bind, shown or not, with the submit count and score.
        record.setVisibility(content.isCheck() ? View.VISIBLE : View.GONE);
        ((TextView) ViewHolder.get(convertView, IdRes.item_my_work_child_record_text)).setText(
                activity.getString(R.string.work_record, content.getSubmitCount(), score(content)));
        // The default hides the button, and every recycled row goes through it again.
        bindReplay(ViewHolder.get(convertView, IdRes.item_my_work_child_replay), content);
        return convertView;
    }

    /** The replay button of the submission record; the homework list has none. */
    protected void bindReplay(View replay, WorkContents content) {
        replay.setVisibility(View.GONE);
    }

    private static String score(WorkContents content) {
        float score = content.getActualScore();
        // Whole scores drop the decimal: 85.0 shows "85" and 85.5 shows "85.5".
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }

    /** The text of a download status (DownloadInfo's values), 0 when none is shown. */
    private static int downloadText(int status) {
        // Values other than 1, 2, 4 and 5 give 0 and hide the label.
        switch (status) {
            case 1:
                return R.string.work_download_waiting;
            case 2:
                return StringResources.download_ing;
            case 4:
                return StringResources.download_pause;
            case 5:
                return StringResources.download_fail;
            default:
                return 0;
        }
    }
}
