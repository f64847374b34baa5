/*
 * Binds a list of DownloadInfo entries to list rows, each row showing a name, a size in MB, a
 * horizontal progress bar, a ProgressCircle and a speed label. getView inflates or reuses a row
 * and caches its child views in a ViewHolder stored as the view tag. It then hands the entry to
 * updateProgressState, which picks the widget state from the entry's numeric status. Download
 * speed comes from device-wide received-byte counts, and lastTotalRxBytes is the single baseline
 * shared by every row that reads it.
 */
package com.caldario.epaper.modules.scan.adapter;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.util.download.ProgressCircle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends BaseAdapter {
	/**
	 * Never null after construction, because a null argument is replaced with an empty ArrayList.
	 * The adapter keeps the caller's list reference itself, so later changes to that list show up
	 * on the next getView.
	 */
	private List<DownloadInfo> loadingUrls;
	private Context context;
	/**
	 * Device-wide received-byte total at the last speed reading. It is seeded in the constructor,
	 * so the first reading counts only bytes received since the adapter was built.
	 */
	private long lastTotalRxBytes = 0;

	public DirectoryAdapter(Context context, List<DownloadInfo> loadingUrls) {
		this.context = context;
		this.lastTotalRxBytes = TrafficStats.getTotalRxBytes();
		this.loadingUrls = loadingUrls != null ? loadingUrls
				: new ArrayList<DownloadInfo>();
	}

	@Override
	public int getCount() {
		return loadingUrls != null && !loadingUrls.isEmpty() ? loadingUrls
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return loadingUrls != null && !loadingUrls.isEmpty() ? loadingUrls
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(
					context,
					LayoutIds.adapter_directory_item,
					null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(IdRes.directory_item_title_tv);
			holder.circle = (ProgressCircle) convertView
					.findViewById(IdRes.directory_item_min_pb);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(IdRes.directory_item_hor_pb);
			holder.sizeTv = (TextView) convertView
					.findViewById(IdRes.size_tv);
			holder.speedTv = (TextView) convertView
					.findViewById(IdRes.down_speed__tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still holds the previous entry's progress. Clearing it first stops
			// that value from showing when the status branch below sets none.
			holder.progressBar.setProgress(0);
		}

		DownloadInfo downloadInfo = null;
		// The list can shrink between getCount and this call. An out-of-range position lands in
		// the catch, which asks the list to refresh and returns the row with its old content.
		try {
			downloadInfo = loadingUrls.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			notifyDataSetChanged();
			return convertView;
		}
		// 设置标题
		holder.title.setText(downloadInfo.getName());
		holder.sizeTv.setText(downloadInfo.getFileSize() + " MB");

		updateProgressState(downloadInfo, holder.progressBar, holder.circle, holder.speedTv);

		return convertView;
	}

	private void updateProgressState(DownloadInfo downloadInfo,
			ProgressBar pbLeft, ProgressCircle pcRight, TextView speedTv) {
		// Status 0 resets both indicators and shows the start state, 1 shows waiting, 2 shows live
		// progress and speed, 3 checks the file on disk, 4 shows the stored progress, 5 shows
		// failure, and 22 shows a full bar with waiting. Any other value leaves the row as it is.
		switch (downloadInfo.getStatus()) {
        case 0:
            pbLeft.setProgress(0);
            pcRight.setProgress(0);
            pcRight.showStart();
            break;
        case 1:
            pbLeft.setProgress(0);
            pcRight.showWaiting();
            break;
        case 3:
            // Status 3 holds only if the file is on disk. If it exists, the row shows complete at
            // 100; otherwise progress is zeroed and DownloadManager restarts the entry. Both paths
            // hide the speed label and the bar.
            String filePath = PathUtils.getFilePath(downloadInfo.getPackageId(), downloadInfo.getCatalogueId());
            boolean isFileExist = new File(filePath).exists();
            if(isFileExist){
            	pbLeft.setProgress(100);
            	pcRight.showComplete();
            }else{
            	downloadInfo.setProgress(0);
            	DownloadManager.getInstance().restart(downloadInfo);
            }
            speedTv.setVisibility(View.GONE);
            pbLeft.setVisibility(View.GONE);
            break;
        case 2:
        	// The manager's copy carries the current progress. When the manager has no copy, the
        	// entry's own progress is shown.
        	DownloadInfo managerCopy = DownloadManager.getInstance().query(downloadInfo);
			if(managerCopy!=null){
				downloadInfo.setProgress(managerCopy.getProgress());
			}
            long speed = getDownloadSpeed();
            speedTv.setVisibility(View.VISIBLE);
            pbLeft.setVisibility(View.VISIBLE);
            // Integer division, so 3,072,000 bytes since the last reading gives "3000 kb/s".
            speedTv.setText(speed/1024 + " kb/s");
            pbLeft.setProgress(downloadInfo.getProgress());
            // The cast comes before the division so the circle gets a fraction: progress 45
            // becomes 0.45, where int division would give 0.
            pcRight.setProgress((float)downloadInfo.getProgress()/100);
            break;
        case 4:
        	pbLeft.setProgress(downloadInfo.getProgress());
            pcRight.showProgress();
            break;
        case 5:
        	pbLeft.setProgress(0);
        	Log.i("se7en", getClass().getName()+"DownloadStatus.STATU_FAILED");
            pcRight.showFailed();
            break;
        case 22:
        	pbLeft.setProgress(100);
            pcRight.showWaiting();
            break;
        default:
            break;
	    }
	}

	/**
	 * Returns the bytes received device-wide since the previous call and moves the baseline
	 * forward, so each call uses up the count. When several rows in status 2 are bound in one
	 * pass, each row sees only the bytes received since the row before it.
	 */
	private long getDownloadSpeed() {
		long total = TrafficStats.getTotalRxBytes() - lastTotalRxBytes;
		lastTotalRxBytes = TrafficStats.getTotalRxBytes();

		return total;

	}

}
