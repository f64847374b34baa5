/*
 * Lists every download stored in DownloadDao and keeps the rows in step with DownloadEvent posts
 * while the screen is open. The rows live in infos, which FileAdapter reads directly. Every change
 * to infos is followed by refresh, which redraws the list and shows the no-data view when the list
 * is empty. A tap looks only at the row's status and asks DownloadManager to pause or start that
 * download. The row then changes when the next event arrives, not on the tap itself.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.eventbus.EventBusManager;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager: every package downloaded or downloading, with its state and progress.
 * Tapping a row pauses a waiting or running download and starts a paused, failed or unstarted
 * one again; the rows follow the downloads' events.
 */
public class LoadingFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View noDataView;
    /**
     * The adapter reads this list directly, so every change to it must be followed by refresh.
     */
    private final List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
    private final FileAdapter adapter = new FileAdapter();

    @Override
    protected int setView() {
        return LayoutIds.activity_offline_files;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(IdRes.offline_files_lv);
        noDataView = findViewById(IdRes.no_data);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        setTitleText(R.string.download_manage);
        listView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void loadData() {
        infos.clear();
        for (DownloadInfo info : DownloadDao.queryAll()) {
            // Uses the manager's live copy of a download it is handling, so a running download
            // shows its current progress rather than the stored one.
            DownloadInfo running = DownloadManager.getInstance().query(info);
            infos.add(running != null ? running : info);
        }
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    public void onEventMainThread(DownloadEvent event) {
        DownloadInfo info = event.getDownloadInfo();
        // The match uses DownloadInfo.equals. A download not yet listed is appended at the end.
        int index = infos.indexOf(info);
        if (index == -1) {
            infos.add(info);
        } else {
            infos.set(index, info);
        }
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadInfo info = infos.get(position);
        // Statuses 1 and 2 (waiting, running) pause. Statuses 0, 4 and 5 (not started, paused,
        // failed) start again. Status 3 (done) and any other value do nothing.
        switch (info.getStatus()) {
            case 1:
            case 2:
                DownloadManager.getInstance().pause(info);
                break;
            case 0:
            case 4:
            case 5:
                DownloadManager.getInstance().start(info);
                break;
            default:
                break;
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        // The no-data view shows only when infos is empty.
        noDataView.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The rows: name, state and progress. */
    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public DownloadInfo getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id, because rows have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(LayoutIds.adapter_offline_file_item, parent, false);
            }
            DownloadInfo info = getItem(position);
            // Uses the URL when there is no name. When a product name is set, it is put in front
            // of the name with a space.
            String name = info.getName() != null ? info.getName() : info.getUrl();
            ((TextView) ViewHolder.get(convertView, IdRes.offline_file_name)).setText(
                    info.getProductName() != null ? info.getProductName() + " " + name : name);
            ((TextView) ViewHolder.get(convertView, IdRes.offline_file_state)).setText(stateText(info.getStatus()));
            ((ProgressBar) ViewHolder.get(convertView, IdRes.offline_file_pb)).setProgress(info.getProgress());
            return convertView;
        }
    }

    /**
     * Maps a status to a string id: 1 waiting, 2 downloading, 3 done, 4 paused, 5 failed, and any
     * other value, 0 included, not started.
     */
    private static int stateText(int status) {
        switch (status) {
            case 1:
                return R.string.work_download_waiting;
            case 2:
                return StringResources.download_ing;
            case 3:
                return R.string.download_done;
            case 4:
                return StringResources.download_pause;
            case 5:
                return StringResources.download_fail;
            default:
                return R.string.download_not_started;
        }
    }
}
