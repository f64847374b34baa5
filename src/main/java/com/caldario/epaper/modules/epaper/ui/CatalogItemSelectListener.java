/*
 * Adapter callback for a selected child item. Unlike the group listeners, it calls fetchCatalogue
 * every time, with no check for children that are already loaded.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.adapter.CatalogChildListener;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;

class CatalogItemSelectListener implements CatalogChildListener
{
    final CatalogActivity activity;

    CatalogItemSelectListener(CatalogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CatalogueInfo catalogueInfo)
    {
        activity.fetchCatalogue(catalogueInfo);
    }
}
