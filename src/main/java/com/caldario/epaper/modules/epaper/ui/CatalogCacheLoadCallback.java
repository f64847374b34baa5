/*
 * Handles the cached catalogue read for CatalogActivity. Either failure falls back to
 * loadNetworkCatalogue. On success the cached list is paired with download records and handed to
 * the UI thread as a CatalogCacheUiUpdate.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class CatalogCacheLoadCallback extends ResultListener
{
    final CatalogCacheLoadTask outer;

    CatalogCacheLoadCallback(CatalogCacheLoadTask outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void failed(int code, Object msg)
    {
        CWLog.e("CatalogActivity", "##############  loadData failed" + "  errorCode:" + code);
        outer.activity.loadNetworkCatalogue();
    }

    @Override
    public void failed(Object msg)
    {
        CWLog.e("CatalogActivity", "##############  loadData failed");
        outer.activity.loadNetworkCatalogue();
    }

    @Override
    public void success(Object data)
    {
        CWLog.e("CatalogActivity", "##############  loadData success");
        List catalogues = (List) data;
        List children = DownloadDao.queryByPackage(outer.activity.packageId);

        // When DownloadDao has no records for this package, records are built from the cached
        // catalogues instead, so the UI step still receives download entries.
        if (children == null || children.size() == 0)
        {
            children = outer.activity.buildDownloadInfos(catalogues);
        }

        // The adapter and views are touched only inside CatalogCacheUiUpdate, which runOnUiThread
        // schedules on the main thread.
        outer.activity.runOnUiThread(new CatalogCacheUiUpdate(this, catalogues, children));
    }
}
