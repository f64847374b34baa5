/*
 * Caches the check box, price text, discount text and row container of one price row by id, so
 * PriceAdapter can fill them and attach click listeners on each bind.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldario.epaper.IdRes;

public class PriceViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public TextView priceText;
    public TextView discountText;
    public View serviceView;

    /**
     * The ItemServiceInfo passed in by PriceAdapter; it is stored here but never read in this
     * class.
     */
    final ItemServiceInfo owner;

    public PriceViewHolder(ItemServiceInfo owner, View view) {
        super(view);
        this.owner = owner;

        checkBox = (CheckBox) view.findViewById(IdRes.select_button);
        priceText = (TextView) view.findViewById(IdRes.money_singn_sale);
        discountText = (TextView) view.findViewById(IdRes.tv_discoint_sale);
        serviceView = view.findViewById(IdRes.item_service);

    }
}
