/*
 * Group-click listener for the catalogue list. It logs the tapped group's name and fetches that
 * group's catalogue only when its children list is empty.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.libs.utils.CWLog;

class CatalogGroupClick implements ExpandableListView.OnGroupClickListener
{
    final CatalogActivity activity;

    CatalogGroupClick(CatalogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        CatalogueInfo catalogueInfo = (CatalogueInfo) activity.catalogues.get(groupPosition);

        CWLog.e("TAT", (new StringBuilder(String.valueOf(catalogueInfo.getName()))).append("   被点击").toString());
        if (catalogueInfo.getChildren().size() == 0)
        {
            activity.fetchCatalogue(catalogueInfo);
        }
        // Returning true consumes the click, so the ExpandableListView does not expand or collapse
        // the group on its own.
        return true;
    }
}
