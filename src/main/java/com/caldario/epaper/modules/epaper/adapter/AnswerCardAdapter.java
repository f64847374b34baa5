/*
 * Supplies question-number cells, each showing one string from the given list. A cell is
 * highlighted only when its position equals the single selected position. Recycled views keep
 * their TextView in an AnswerCardViewHolder stored as the view's tag, so the lookup runs once per
 * inflated view. Callers move the highlight with setSelectedPosition and then refresh the adapter.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.R;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> numbers;
    /**
     * Defaults to the first cell. There is no bounds check, so a value outside 0..count-1
     * highlights no cell.
     */
    private int selectedPosition = 0;

    public AnswerCardAdapter(Activity activity, List<String> numbers) {
        this.activity = activity;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {

        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    /**
     * Only stores the index; the highlight changes once the host calls notifyDataSetChanged or the
     * cells are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerCardViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AnswerCardViewHolder();
            convertView = View.inflate(activity, R.layout.item_answer_card, null);

            viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_ques_no);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnswerCardViewHolder) convertView.getTag();
        }

        // Text colour and background follow the same comparison, so the selected cell gets both
        // the blue text and the pressed shape. Every other cell gets both normal styles, which
        // also resets a recycled view.
        viewHolder.numberView.setTextColor(activity.getResources().getColor(selectedPosition != position ? R.color.answer_card_item_border : R.color.blue));
        viewHolder.numberView.setText(numbers.get(position));
        viewHolder.numberView.setBackgroundResource(selectedPosition != position ? R.drawable.shape_answer_card : R.drawable.shape_answer_card_pressed);

        return convertView;
    }
}
