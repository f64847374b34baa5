package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.util.SerializableManager;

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
        // Reads the catalogue stored under the key that CatalogRemoteSaveTask writes.
        SerializableManager.getInstance().deSerialize("SHARE_KEY_BOOK_CATALOGUE", new CatalogCacheLoadCallback(this));
    }
}
