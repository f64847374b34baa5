/*
 * UI-thread step that shows the cached catalogue. It fills the adapter, expands the groups, stores
 * the lists on the activity and updates the unit count, then starts loadNetworkCatalogue so the
 * network copy follows the cached one.
 */
package com.caldario.epaper.modules.epaper.ui;

import java.util.List;

class CatalogCacheUiUpdate implements Runnable
{
    final CatalogCacheLoadCallback outer;

    final List children;

    final List catalogues;

    CatalogCacheUiUpdate(CatalogCacheLoadCallback outer, List catalogues, List children)
    {
        this.outer = outer;
        this.catalogues = catalogues;
        this.children = children;
    }

    @Override
    public void run()
    {
        outer.outer.activity.catalogAdapter.setCatalogues(catalogues);
        outer.outer.activity.catalogAdapter.setDownloadInfos(children);
        outer.outer.activity.expandAllGroups();

        // catalogues is assigned by reference, while downloadInfos is appended to, so any download
        // entries it already held stay.
        outer.outer.activity.catalogues = catalogues;
        outer.outer.activity.downloadInfos.addAll(children);

        outer.outer.activity.updateUnitCount(children);

        outer.outer.activity.loadNetworkCatalogue();
    }
}
