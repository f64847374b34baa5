/*
 * Runnable that looks up the download record for one catalogue entry, stores it in the activity's
 * downloadInfo field and posts a CatalogChildUiUpdate to the activity's handler.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;

class CatalogChildLoadTask implements Runnable
{
    final CatalogActivity activity;
    final CatalogueInfo info;

    CatalogChildLoadTask(CatalogActivity catalogactivity, CatalogueInfo catalogueInfo)
    {
        activity = catalogactivity;
        info = catalogueInfo;
    }

    @Override
    public void run()
    {
        activity.downloadInfo = activity.findDownloadInfo(info);
        activity.handler.post(new CatalogChildUiUpdate(this));
    }
}
