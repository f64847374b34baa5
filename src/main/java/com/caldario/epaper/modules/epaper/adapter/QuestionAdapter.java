/*
 * Lists numbered big questions, one per flag, each titled with its position plus one. A true flag
 * shows the row greyed, without its arrow and without the list selector background. A false flag
 * shows the row in the default colour with the arrow and selector.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private Activity activity;
	private List<Boolean> flags;

	public QuestionAdapter(Activity activity, List<Boolean> flags) {
		this.activity = activity;
		this.flags = flags;
	}

	@Override
	public int getCount() {
		// Requires a non-null flags list; the row count is its size.
		return flags.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, since each row carries only its index and flag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new QuestionViewHolder();
			convertView = View.inflate(activity, R.layout.item_select_question, null);

			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_question_title);
			viewHolder.arrowView = convertView.findViewById(R.id.item_arrow);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QuestionViewHolder) convertView.getTag();
		}

		boolean flag = flags.get(position);

		// Example: position 0 shows question 1. The number is passed as a string into the
		// big_question_title format.
		viewHolder.titleView.setText(activity.getString(R.string.big_question_title, (position + 1) + ""));
		viewHolder.titleView.setTextColor(activity.getResources().getColor(flag ? R.color.select_question_gray : R.color.default_text_color));
		viewHolder.arrowView.setVisibility(flag ? View.GONE : View.VISIBLE);
		// A resource of 0 removes the background, so a recycled row switched to true loses the
		// selector it had before.
		convertView.setBackgroundResource(flag ? 0 : R.drawable.list_item_bg_selector);

		return convertView;
	}
}
