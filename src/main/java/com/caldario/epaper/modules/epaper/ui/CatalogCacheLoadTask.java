/*
 * Runnable that asks CacheManager for the catalogue stored under the key SHARE_KEY_BOOK_CATALOGUE
 * followed by the package id, and reports the result to CatalogCacheLoadCallback.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.util.CacheManager;

class CatalogCacheLoadTask implements Runnable
{
    final CatalogActivity activity;

    CatalogCacheLoadTask(CatalogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        CacheManager.getInstance().getCache("SHARE_KEY_BOOK_CATALOGUE" + activity.packageId, new CatalogCacheLoadCallback(this));
    }
}
