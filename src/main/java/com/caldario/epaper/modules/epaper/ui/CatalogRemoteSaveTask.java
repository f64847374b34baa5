/*
 * Background step after a network load. It builds download records from the catalogue list and
 * saves the list under the same SHARE_KEY_BOOK_CATALOGUE key the cache loader reads, then posts
 * CatalogRemoteUiUpdate to the UI thread.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.util.CacheManager;

import java.io.Serializable;
import java.util.List;

class CatalogRemoteSaveTask implements Runnable
{
    final CatalogRemoteLoadCallback outer;

    final Object data;

    CatalogRemoteSaveTask(CatalogRemoteLoadCallback outer, Object data)
    {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run()
    {
        List catalogues = (List) data;
        List children = outer.activity.buildDownloadInfos(catalogues);
        // The cast requires the list to be Serializable; otherwise a ClassCastException is thrown
        // here, before the UI update is posted.
        CacheManager.getInstance().putCache("SHARE_KEY_BOOK_CATALOGUE" + outer.activity.packageId, (Serializable) catalogues);

        outer.activity.runOnUiThread(new CatalogRemoteUiUpdate(this, catalogues, children));
    }
}
