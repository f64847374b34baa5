/*
 * Backs an ExpandableListView of a book's catalogue, where each row shows a name and, for
 * chapters, the download progress. Groups are the top-level items. A group with no children stands
 * for a chapter: it gets download state and reports a tap on its progress circle to groupCallback.
 * Taps on child rows go to childListener. Download state comes from a separate DownloadInfo list
 * that is matched to items by catalogue id at bind time, so a new list pushed through
 * setDownloadInfos redraws progress without touching the catalogue.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.ProgressCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's catalogue: groups and their chapters, each chapter with its download state. A group
 * without chapters is a chapter itself. On a white background (the add-book flow) no download
 * state shows.
 */
public class CatalogAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The adapter keeps its own list, filled by copying, so later changes to the caller's list do
     * not reach it.
     */
    private final List<CatalogueInfo> catalogues = new ArrayList<CatalogueInfo>();
    private List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
    private final boolean whiteBackground;
    private final CatalogGroupSelectCallback groupCallback;
    private final CatalogChildListener childListener;

    /**
     * The catalogue passed in is copied at construction. whiteBackground is fixed for the
     * adapter's life, so every row is drawn the same way.
     */
    public CatalogAdapter(Context context, List<CatalogueInfo> catalogues, boolean whiteBackground,
                          int mode, CatalogGroupSelectCallback groupCallback,
                          CatalogChildListener childListener, String packageId) {
        this.context = context;
        this.catalogues.addAll(catalogues);
        this.whiteBackground = whiteBackground;
        this.groupCallback = groupCallback;
        this.childListener = childListener;
    }

    /**
     * Unlike addCatalogues and setDownloadInfos, this does not notify, so the caller must call
     * notifyDataSetChanged itself; clear below behaves the same way.
     */
    public void setCatalogues(List<CatalogueInfo> list) {
        catalogues.clear();
        catalogues.addAll(list);
    }

    public void addCatalogues(List<CatalogueInfo> list, boolean notify) {
        catalogues.addAll(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        catalogues.clear();
    }

    /**
     * The list is kept by reference and the view refreshes at once. It must not be null, because
     * find iterates it for every chapter row.
     */
    public void setDownloadInfos(List<DownloadInfo> infos) {
        downloadInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return catalogues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children list must not be null. An empty list puts no rows under the group,
        // and the group is then drawn as a chapter.
        return catalogues.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return catalogues.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return catalogues.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat from group to group, which is acceptable because hasStableIds reports false
     * and the list does not rely on them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CatalogueInfo group = catalogues.get(groupPosition);
        // The last argument marks a group without children as a chapter, so it gets download state
        // like a child row.
        View row = bind(convertView, parent, group, group.getChildren().isEmpty());
        // setOnClickListener makes a view clickable even when the listener is null, so clickable
        // is reset afterwards. A clickable row would take the tap that the list needs to expand or
        // collapse the group.
        row.setOnClickListener(null);
        row.setClickable(false);
        if (group.getChildren().isEmpty()) {
            // Only a chapter group's progress circle reports a tap, and it reports the group bound
            // at this moment.
            row.findViewById(IdRes.directory_item_min_pb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupCallback.onGroupSelected(group);
                }
            });
        }
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final CatalogueInfo child = catalogues.get(groupPosition).getChildren().get(childPosition);
        View row = bind(convertView, parent, child, true);
        // A new listener is set on each bind, so a tap reaches the chapter now shown in this
        // recycled row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childListener.onItemSelected(child);
            }
        });
        return row;
    }

    /**
     * Inflates a row only when none is recycled, then rewrites the name, the visibility of the
     * progress views and their values for the current item.
     */
    private View bind(View row, ViewGroup parent, CatalogueInfo catalogue, boolean chapter) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(LayoutIds.adapter_threedirectory_item, parent, false);
        }
        ((TextView) row.findViewById(IdRes.name_tv)).setText(catalogue.getName());
        ProgressCircle circle = (ProgressCircle) row.findViewById(IdRes.directory_item_min_pb);
        ProgressBar bar = (ProgressBar) row.findViewById(IdRes.directory_item_hor_pb);
        TextView size = (TextView) row.findViewById(IdRes.size_tv);
        // Download state is looked up only for chapters, and never on a white background. When no
        // download matches, find returns null, which hides the circle, the bar and the size.
        DownloadInfo info = chapter && !whiteBackground ? find(catalogue) : null;
        int visibility = info == null ? View.GONE : View.VISIBLE;
        circle.setVisibility(visibility);
        bar.setVisibility(visibility);
        size.setVisibility(visibility);
        // The row turns white only in white mode; otherwise the layout's own background stays.
        if (whiteBackground) {
            row.setBackgroundColor(Color.WHITE);
        }
        if (info != null) {
            // The size reads, for example, 3.2 MB when the file size is 3.2. A null size gives
            // empty text.
            size.setText(info.getFileSize() == null ? "" : info.getFileSize() + " MB");
            bar.setProgress(info.getProgress());
            // The status picks the circle's look: 1 waiting, 2 a partial fill, 3 complete, 4 the
            // progress look, 5 failed, and any other value the start look.
            switch (info.getStatus()) {
                case 1:
                    circle.showWaiting();
                    break;
                case 2:
                    // Progress is a percentage here. For example, 45 becomes 0.45 for the circle,
                    // while the horizontal bar above took 45 unchanged.
                    circle.setProgress(info.getProgress() / 100f);
                    break;
                case 3:
                    circle.showComplete();
                    break;
                case 4:
                    circle.showProgress();
                    break;
                case 5:
                    circle.showFailed();
                    break;
                default:
                    circle.showStart();
                    break;
            }
        }
        return row;
    }

    private DownloadInfo find(CatalogueInfo catalogue) {
        for (DownloadInfo info : downloadInfos) {
            // A linear scan that returns the first download whose catalogue id equals the item's.
            // An item with a null id never matches.
            if (catalogue.getId() != null && catalogue.getId().equals(info.getCatalogueId())) {
                return info;
            }
        }
        return null;
    }
}
