/*
 * Click listener that calls CatalogActivity.loadServerCatalogue and then shows a short toast as
 * soon as that call returns.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.Toast;

class CatalogAddToDeskClick implements android.view.View.OnClickListener
{
    final CatalogActivity activity;

    CatalogAddToDeskClick(CatalogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.loadServerCatalogue();
        Toast.makeText(activity, "已添加至书桌", Toast.LENGTH_SHORT).show();
    }
}
