/*
 * Lists one download item from the launching intent, or shows only an empty view, and keeps that
 * row's status and progress in step with download events. init registers with EventBusManager and
 * onDestroy unregisters, so onEventMainThread handles DownloadEvent only while the screen exists.
 * Events are matched with contains and indexOf, so matching relies on DownloadInfo equality. The
 * event's status and progress are copied onto the stored item rather than replacing it.
 */
package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldario.eventbus.EventBusManager;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.scan.adapter.DirectoryAdapter;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EpaperQRInfoActivity extends BaseActivity {

	private ListView listView;
	
	private LinearLayout emptyView;
	
	String flagString;
	
	private Boolean showEmpty;

	private DirectoryAdapter adapter;

	private List<DownloadInfo> items = new ArrayList<DownloadInfo>();

	@Override
	protected int setView() {
		return LayoutIds.activity_loading_files;
	}

	@Override
	protected void findViews() {
		listView = (ListView) super.findViewById(IdRes.loading_files_lv);
		emptyView = (LinearLayout) super.findViewById(IdRes.no_data);
	}

	@Override
	protected void initEvent() {
		listView.setOnItemClickListener(new DownloadItemClickListener(this));
	}

	@Override
	protected void init() {
		setTitleText(StringResources.qr_info);
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void loadData() {

		// true shows only the empty view. items is filled and the adapter created only in the
		// else branch.
		showEmpty = getIntent().getBooleanExtra("INTENT_FLAG_TYPE", false);
		if (showEmpty){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		} else {
			DownloadInfo item = (DownloadInfo) this.getIntent()
					.getSerializableExtra("INTENT_FLAG_OBJ");
			flagString = getIntent().getStringExtra(
					"INTENT_FLAG_STR");
			items = new ArrayList<DownloadInfo>();
			addItem(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * In the showEmpty case items stays empty and adapter stays null, so contains returns false
	 * and notifyDataSetChanged is never reached. An event whose item equals the listed one updates
	 * that row in place.
	 */
	public void onEventMainThread(DownloadEvent event) {
		DownloadInfo item = event.getDownloadInfo();
		if (items.contains(item)) {
			DownloadInfo info = items.get(items.indexOf(item));
			info.setStatus(item.getStatus());
			info.setProgress(item.getProgress());
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Creates an adapter over items and sets it on the list; loadData calls this once. A null item
	 * from a missing extra is added as it is.
	 */
	private void addItem(DownloadInfo item) {
		items.add(item);
		adapter = new DirectoryAdapter(this, this.items);
		listView.setAdapter(adapter);
	}
}
