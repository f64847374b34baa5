/*
 * Binds a two-level list of CatalogueInfo entries to an expandable list and overlays each row with
 * the state of its download record. getGroupView and getChildView inflate the same row layout and
 * size it with applyItemLayout. Each then looks up the row's DownloadInfo through findDownload and
 * hands it to updateStatus, which sets the progress bar, progress circle and text views from the
 * numeric status. Groups get this treatment only when they have no children. For status 3,
 * updateStatus checks for the local file: a missing file restarts the download, and in mode 2 a
 * present file removes the entry from catalogues and posts a CatalogueNotifier to refresh the
 * list.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.Dimens;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.me.ui.LoadingFileActivity;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.util.download.ProgressCircle;
import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.CWLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatalogueAdapter extends BaseExpandableListAdapter {
    Context context;
    private LayoutInflater inflater;

    /**
     * Top-level entries; starts empty, grows through addCatalogues, and loses entries when
     * updateStatus finds a finished one in mode 2.
     */
    List<CatalogueInfo> catalogues;
    /**
     * Overwritten by each getGroupView and getChildView call with the record of the row being
     * bound, and read only within that call.
     */
    private DownloadInfo currentDownload;
    /**
     * When true, updateStatus hides the circle and text views, and rows that have a record get a
     * white background.
     */
    private boolean whiteBackground = false;
    /**
     * Chooses how status 3 is shown: 1 and 2 select branches in updateStatus, while 3 hides the
     * widgets instead.
     */
    private int mode;
    private Handler handler = new Handler();

    /**
     * Baseline of device-wide received bytes, taken at construction and advanced by each
     * takeRxDelta call.
     */
    private long lastRxBytes = TrafficStats.getTotalRxBytes();

    /**
     * Package id passed to DownloadDao.queryByPackage, so every download lookup is limited to this
     * book.
     */
    private String bookId;

    public CatalogueAdapter(Context context, boolean whiteBackground, int mode, String bookId) {
        this.context = context;
        catalogues = new ArrayList<CatalogueInfo>();
        this.whiteBackground = whiteBackground;
        this.mode = mode;
        this.bookId = bookId;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        // With the constructor's empty list this is 0 until addCatalogues supplies data.
        return catalogues == null ? 0 : catalogues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes getChildren is non-null; a group with an empty child list counts 0 and is bound
        // as a downloadable leaf.
        return catalogues == null ? 0 : catalogues.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An empty list yields null instead of throwing, but a bad position on a non-empty list
        // still throws IndexOutOfBoundsException.
        return catalogues == null || catalogues.isEmpty() ? null : catalogues
                .get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return catalogues == null || catalogues.isEmpty() ? null : catalogues
                .get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they shift when updateStatus removes an entry.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is used, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        CWLog.e("TAT", "##############  c2+getGroupView");
        DownloadViewHolder holder = null;

        // Rows are inflated once and their views cached in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new DownloadViewHolder();
            // Inflated without a parent, so the row has no list layout params until
            // applyItemLayout sets them.
            convertView = inflater.inflate(LayoutIds.adapter_threedirectory_item, null);
            holder.titleView = (TextView) convertView.findViewById(IdRes.name_tv);
            holder.progressCircle = (ProgressCircle) convertView
                    .findViewById(IdRes.directory_item_min_pb);
            holder.progressBar = (ProgressBar) convertView.findViewById(IdRes.directory_item_hor_pb);
            holder.subtitleView = (TextView) convertView.findViewById(IdRes.size_tv);
            holder.statusView = (TextView) convertView.findViewById(IdRes.down_speed__tv);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
        CatalogueInfo group = catalogues.get(groupPosition);
        String title = group.getName();

        holder.titleView.setText(title);
        holder.titleView.setGravity(Gravity.CENTER_VERTICAL);

        applyItemLayout(convertView);
        // Only groups without children look up a download; for groups with children the progress
        // widgets are not touched here.
        if (catalogues.get(groupPosition).getChildren().size() == 0) {
            holder.progressCircle.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            currentDownload = findDownload((CatalogueInfo) getGroup(groupPosition));

            // No record for this catalogue id, so the progress widgets are hidden.
            if (currentDownload == null) {
                CWLog.e("TAT", "C2+getGroupView");
                holder.progressCircle.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                updateStatus(currentDownload, holder.progressBar, holder.progressCircle,
                        holder.subtitleView, holder.statusView);
                // The white background is applied only to rows that have a record.
                if (whiteBackground) {
                    convertView.setBackgroundColor(Color.WHITE);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        CWLog.e("TAT", "##############  c2+getChildView");
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(LayoutIds.adapter_threedirectory_item, null);
            holder.nameView = (TextView) convertView.findViewById(IdRes.name_tv);
            holder.circleProgress = (ProgressCircle) convertView.findViewById(IdRes.directory_item_min_pb);
            holder.progressBar = (ProgressBar) convertView.findViewById(IdRes.directory_item_hor_pb);
            holder.sizeView = (TextView) convertView.findViewById(IdRes.size_tv);
            holder.speedView = (TextView) convertView.findViewById(IdRes.down_speed__tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reset to visible first because a recycled row may have been hidden by an earlier bind.
        holder.circleProgress.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        CatalogueInfo child = catalogues.get(groupPosition).getChildren().get(childPosition);
        String name = child.getName();

        holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
        holder.nameView.setText(name);
        // setPadding takes pixels, so the child name is indented 25 px whatever the screen
        // density.
        holder.nameView.setPadding(25, 0, 0, 0);

        applyItemLayout(convertView);

        // Each child bind runs its own DAO query through findDownload.
        currentDownload = findDownload((CatalogueInfo) getChild(groupPosition, childPosition));

        if (currentDownload == null) {
            CWLog.e("TAT", "C2+getChildView");
            holder.circleProgress.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            updateStatus(currentDownload, holder.progressBar, holder.circleProgress, holder.sizeView,
                    holder.speedView);
            if (whiteBackground) {
                convertView.setBackgroundColor(Color.WHITE);
            }
        }
        return convertView;
    }

    // 取该书中与目录 id 相同的最后一条下载记录
    private DownloadInfo findDownload(CatalogueInfo catalogue) {
        // One DAO query per row bound; getCatalogueId must be non-null, since equals is called on
        // it.
        List<DownloadInfo> downloads = DownloadDao.queryByPackage(bookId);
        DownloadInfo currentDownload = null;
        for (DownloadInfo downloadInfo : downloads) {
            if (downloadInfo.getCatalogueId().equals(catalogue.getId())) {
                currentDownload = downloadInfo;
            }
        }
        if (currentDownload == null) {
            return null;
        }
        return currentDownload;
    }

    /**
     * 设置高度和对齐方式.
     */
    public void applyItemLayout(View convertView) {
        // getDimension returns pixels as a float and the cast truncates, so 72.8 becomes 72.
        int height = (int) context.getResources().getDimension(Dimens.book_list_height);
        // The cast requires the row layout's root to be a RelativeLayout.
        RelativeLayout viewRoot = (RelativeLayout) convertView;
        // AbsListView.LayoutParams because the row sits directly in the list view: full width and
        // a fixed height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        viewRoot.setLayoutParams(params);
        viewRoot.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Maps a record's status to the row's widgets. For example, status 2 with progress 40 sets the
     * bar to 40 and the circle to 0.4.
     */
    private void updateStatus(DownloadInfo downloadInfo, ProgressBar progressBar,
                              ProgressCircle progressCircle, TextView textView, TextView statusTextView) {
        // These cases hide the circle and both text views, while the progress bar keeps its
        // visibility and value.
        if (whiteBackground || (mode == 3 && downloadInfo.getStatus() == 3)) {
            progressCircle.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            statusTextView.setVisibility(View.GONE);
        } else {
            // Cleared first because a recycled circle may still show an earlier error.
            progressCircle.setIsError(false);
            switch (downloadInfo.getStatus()) {
                // Status 0 shows the start state, with the error flag on when the record carries a
                // non-empty error message.
                case 0:
                    progressBar.setProgress(0);
                    progressCircle.setProgress(0);
                    progressCircle.setIsError(!TextUtils.isEmpty(downloadInfo.getErrorMessage()));
                    progressCircle.showStart();
                    break;
                case 2:
                    // Progress is taken from DownloadManager's live copy when it has one and is
                    // written into the stored record.
                    DownloadInfo downloading = DownloadManager.getInstance().query(downloadInfo);
                    if (downloading != null) {
                        downloadInfo.setProgress(downloading.getProgress());
                    }
                    // Integer division: 51200 bytes since the previous call shows "50 kb/s". The
                    // count covers all device traffic over that interval, whatever its length.
                    statusTextView.setText((takeRxDelta()) / 1024 + " kb/s");
                    progressBar.setProgress(downloadInfo.getProgress());
                    // The circle takes a fraction and the bar the raw value, so progress 40 gives
                    // 0.4f.
                    progressCircle.setProgress(downloadInfo.getProgress() / 100f);
                    break;
                // Status 4 shows the stored progress without refreshing it from DownloadManager.
                case 4:
                    progressBar.setProgress(downloadInfo.getProgress());
                    progressCircle.showProgress();
                    break;
                // Status 22 fills the bar and puts the circle in the waiting state.
                case 22:
                    progressBar.setProgress(100);
                    progressCircle.showWaiting();
                    break;
                // Status 5 clears the bar and shows the failed state.
                case 5:
                    progressBar.setProgress(0);
                    Log.i("se7en", getClass().getName() + "DownloadStatus.STATU_FAILED");
                    progressCircle.showFailed();
                    break;
                // Status 1 is the only case that makes the size and speed views visible again;
                // fileSize is shown as is, with " MB" appended.
                case 1:
                    progressBar.setProgress(0);
                    progressCircle.showWaiting();
                    textView.setVisibility(View.VISIBLE);
                    statusTextView.setVisibility(View.VISIBLE);
                    textView.setText(String.valueOf(downloadInfo.getFileSize()) + " MB");
                    break;
                // Status 3 checks for the downloaded file; mode 3 never reaches this case, because
                // it was handled above.
                case 3:
                    // mode 1: 全部列表, mode 2: 下载中列表
                    if (mode == 1) {
                        // Expected local file for this package and catalogue id.
                        String newPath = PathUtils.getFilePath(downloadInfo.getPackageId(),
                                downloadInfo.getCatalogueId());

                        Log.i("se7en", "LIST_ALL" + newPath);

                        if (new File(newPath).exists()) {
                            progressBar.setProgress(0);
                            progressCircle.showComplete();
                        } else {
                            // 文件不存在时重新下载
                            downloadInfo.setProgress(0);
                            // This runs during binding, so every bind that finds the file missing
                            // issues another restart.
                            DownloadManager.getInstance().restart(downloadInfo);
                        }

                        statusTextView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                    } else if (mode == 2) {
                        String newPath = PathUtils.getFilePath(downloadInfo.getPackageId(),
                                downloadInfo.getCatalogueId());
                        Log.i("se7en", "LIST_DOWNLOADING" + newPath);
                        if (new File(newPath).exists()) {
                            // Only top-level entries are searched. The break is needed because
                            // continuing the for-each after a removal would throw
                            // ConcurrentModificationException.
                            for (CatalogueInfo catalogue : catalogues) {
                                if (catalogue.getId().equals(downloadInfo.getCatalogueId())) {
                                    catalogues.remove(catalogue);
                                    break;
                                }
                            }
                            // If the context is a LoadingFileActivity, it refreshes too.
                            if (context instanceof LoadingFileActivity) {
                                LoadingFileActivity activity = (LoadingFileActivity) context;
                                activity.refresh();
                            }

                            // 延时 10 毫秒后刷新列表
                            new Handler().postDelayed(new CatalogueNotifier(this), 10l);
                        } else {
                            // Unlike mode 1, progress is not reset before the restart.
                            DownloadManager.getInstance().restart(downloadInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the bytes received device-wide since the previous call and advances the baseline; if
     * TrafficStats is unsupported, both reads return -1 and the delta is 0.
     */
    private long takeRxDelta() {
        long currentRxBytes = TrafficStats.getTotalRxBytes();
        long rxDelta = currentRxBytes - lastRxBytes;
        lastRxBytes = TrafficStats.getTotalRxBytes();
        return rxDelta;
    }

    /**
     * Returns the live list, so changes made by callers alter the adapter without notifying it.
     */
    public List<CatalogueInfo> getCatalogues() {
        return catalogues;
    }

    /**
     * Appends rather than replaces, and keeps duplicates; a null list is ignored without a notify,
     * while an empty list still triggers one.
     */
    public void addCatalogues(List<CatalogueInfo> catalogues) {
        if (this.catalogues == null) {
            this.catalogues = new ArrayList<CatalogueInfo>();
        }
        if (catalogues != null) {
            for (CatalogueInfo catalogue : catalogues) {
                this.catalogues.add(catalogue);
            }
            notifyDataSetChanged();
        }
    }
}
