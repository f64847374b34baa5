/*
 * UI-thread step that replaces the catalogue on screen with the network copy.
 */
package com.caldario.epaper.modules.epaper.ui;

import java.util.List;

class CatalogRemoteUiUpdate implements Runnable
{
    final CatalogRemoteSaveTask outer;

    final List children;

    final List catalogues;

    CatalogRemoteUiUpdate(CatalogRemoteSaveTask outer, List catalogues, List children)
    {
        this.outer = outer;
        this.catalogues = catalogues;
        this.children = children;
    }

    @Override
    public void run()
    {
        // The adapter and the activity lists are cleared before the new data is added, unlike the
        // cache path, which appends download records, so no entries from the cached copy remain.
        outer.outer.activity.catalogAdapter.clear();
        outer.outer.activity.catalogAdapter.addCatalogues(catalogues, true);
        outer.outer.activity.catalogAdapter.setDownloadInfos(children);
        outer.outer.activity.downloadInfos.clear();
        outer.outer.activity.downloadInfos.addAll(children);
        outer.outer.activity.catalogues.clear();
        outer.outer.activity.catalogues.addAll(catalogues);
        // Groups are expanded and counts refreshed only after both the adapter and the activity
        // lists hold the new data, and the progress bar is hidden last.
        outer.outer.activity.expandAllGroups();
        outer.outer.activity.updateUnitCount(children);
        outer.outer.activity.hideMiddleProgressBar();
    }
}
