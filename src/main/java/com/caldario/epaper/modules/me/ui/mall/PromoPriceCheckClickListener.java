/*
 * Makes the tapped promotion price the only selected row and redraws the list.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.view.View;

/** The check box of a promotion price: that row becomes the only selected one. */
class PromoPriceCheckClickListener implements View.OnClickListener {
    final PriceAdapter adapter;
    final int position;

    PromoPriceCheckClickListener(PriceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.service.getPromotion().getPrice().size(); i++) {
            // The loop is bounded by the promotion's price count; with 2 promotion prices and
            // position 0 this gives true, false.
            adapter.selected[i] = i == position;
        }
        adapter.notifyDataSetChanged();
    }
}
