/*
 * Keeps the study records in arrival order, with each page added to the end by addRecords, and
 * builds one row per record from a reused layout. Nothing ever removes records, so loading from
 * page 1 again would list them twice in this adapter.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.util.DateUtil;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Rows of study records: the resource's name, the score and the submit time. */
class StudyRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<Answer> records = new ArrayList<Answer>();

    StudyRecordAdapter(Context context) {
        this.context = context;
    }

    void addRecords(List<Answer> data) {
        records.addAll(data);
        // Redraws after appending so the new page shows at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Answer getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_my_study_record, parent, false);
        }
        // The score is formatted by formatScore inside the speech_word_score text. The time shows
        // only when createTime is above 0 and is blank otherwise.
        Answer record = records.get(position);
        ((TextView) ViewHolder.get(convertView, IdRes.tv_record_name)).setText(record.getResourceName());
        ((TextView) ViewHolder.get(convertView, IdRes.tv_record_score)).setText(
                context.getString(StringResources.speech_word_score, formatScore(record.getActualScore())));
        ((TextView) ViewHolder.get(convertView, IdRes.tv_record_time)).setText(
                record.getCreateTime() > 0 ? DateUtil.formatDate("yyyy-MM-dd HH:mm", record.getCreateTime()) : "");
        return convertView;
    }

    /** 86.0 as "86", 86.5 as "86.5". */
    static String formatScore(float score) {
        // The int cast drops the fraction. When that changes nothing, the whole number prints
        // without ".0", for example -3.0 as "-3".
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }
}
