/*
 * Lists the resources of one Module, read from its resource list at construction. Each row shows
 * the resource name, an arrow for a fixed set of module ids, and a background that alternates by
 * position. Views are recycled, and their children are found through the ViewHolder utility.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.List;

public class ModuleContentAdapter extends BaseAdapter {
	private Context context;
	private List<ModuleContent> contents;
	private Module module;

	public ModuleContentAdapter(Context context, Module module) {
		this.context = context;
		this.module = module;
		// Keeps the module's own list, so later changes to it show here.
		contents = module.getResourceList();
	}

	@Override
	public int getCount() {
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents == null ? Integer.valueOf(0) : contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_content_normal_item, null);
		}
		View bgRl = ViewHolder.get(convertView, R.id.item_content_normal_bg_rl);
		TextView nameTv = (TextView) ViewHolder.get(convertView, R.id.item_content_normal_tv);
		View jiantouIv = ViewHolder.get(convertView, R.id.itemNormalJiantou);

		nameTv.setText(contents.get(position).getResourceName());

		// All rows share the same module, so either every row shows the arrow or none does.
		switch (module.getModuleInfo().getModuleId()) {
		case 123:
		case 124:
		case 30:
		case 10:
		case 15:
		case 7:
			jiantouIv.setVisibility(View.VISIBLE);
			break;

		default:
			jiantouIv.setVisibility(View.GONE);
			break;
		}

		// Both branches set a colour, so a recycled row never keeps the other shade. Even
		// positions 0, 2, 4 get #f9f9f9 and odd ones get #f5f5f5.
		if (position%2 == 0) {
			bgRl.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}else {
			bgRl.setBackgroundColor(Color.parseColor("#f5f5f5"));
		}

		return convertView;
	}

}
