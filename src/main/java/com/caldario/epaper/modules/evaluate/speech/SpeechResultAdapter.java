/*
 * Reads controller.answers directly, so the rows follow whatever that list holds when the list
 * view redraws; WordControler.submitAnswer sets a new adapter when the run ends. Rows are reused
 * through convertView, and each is filled from its answer's first info and its score.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.List;

/**
 * The result rows of a reading run: one per saved answer, its text and its score in the score's
 * colour. A tap on a row (the list's item click) plays that item's recording.
 */
class SpeechResultAdapter extends BaseAdapter {
    final BaseControler controller;

    SpeechResultAdapter(BaseControler controller) {
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return controller.answers.size();
    }

    @Override
    public WorkAnswers<RepeatAnswerInfo> getItem(int position) {
        return controller.answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, matching onItemClick, which looks the answer up by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.item_repeat_read_result, parent, false);
        }
        WorkAnswers<RepeatAnswerInfo> wa = getItem(position);
        List<RepeatAnswerInfo> infos = wa.getAnswers();
        TextView text = ViewHolder.get(convertView, IdRes.repeat_result_text);
        TextView score = ViewHolder.get(convertView, IdRes.repeat_result_score);
        // An answer with no infos shows an empty text instead of failing.
        text.setText(infos == null || infos.isEmpty() ? "" : infos.get(0).getWord());
        // The kept score is a float; e.g. 85.6 shows as 86 and takes the colour for 86.
        int value = Math.round(wa.getScore());
        score.setText(parent.getContext().getString(StringResources.speech_word_score,
                String.valueOf(value)));
        score.setTextColor(SpeechTextView.getScoreColor(parent.getContext(), value));
        return convertView;
    }
}
