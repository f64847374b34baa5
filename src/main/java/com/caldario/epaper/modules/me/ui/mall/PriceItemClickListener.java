/*
 * Makes the tapped regular price row the only selected row and redraws the list.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.view.View;

/** The row of a regular price: that row becomes the only selected one. */
class PriceItemClickListener implements View.OnClickListener {
    final PriceAdapter adapter;
    final int position;

    PriceItemClickListener(PriceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.service.getPrice().size(); i++) {
            // Every slot up to the price count is rewritten; with 3 prices and position 2 this
            // gives false, false, true.
            adapter.selected[i] = i == position;
        }
        adapter.notifyDataSetChanged();
    }
}
