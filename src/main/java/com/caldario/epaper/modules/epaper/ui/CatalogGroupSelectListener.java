/*
 * Adapter callback for a selected group. A group that already has children is left alone, and one
 * with an empty children list is loaded through fetchCatalogue, the same rule CatalogGroupClick
 * applies.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.adapter.CatalogGroupSelectCallback;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;

class CatalogGroupSelectListener implements CatalogGroupSelectCallback
{
    final CatalogActivity activity;

    CatalogGroupSelectListener(CatalogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGroupSelected(CatalogueInfo catalogueInfo)
    {
        if (catalogueInfo.getChildren().size() == 0)
        {
            activity.fetchCatalogue(catalogueInfo);
        }
    }
}
