/*
 * A compound view showing one service's name, its price list and the chosen price. The constructor
 * inflates the layout into this LinearLayout and connects a RecyclerView to a PriceAdapter that is
 * given this view. bind clears the chosen-price text and passes the service to the adapter, which
 * reports the chosen price through priceCallback.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.me.bean.Service;

/**
 * The prices of one service (a PriceAdapter list, one row selected) and the price chosen, which
 * PriceAdapter hands to priceCallback; by default it is shown under the list.
 */
public class ItemServiceInfo extends LinearLayout {

    /** Gets the chosen price: the price to pay, the original price and the months it buys. */
    public interface PriceCallback {
        void onPriceSelected(float dprice, float oprice, int months);
    }

    private TextView nameView;
    private TextView selectedPriceView;
    PriceAdapter adapter;

    /**
     * Replaceable from this package; the default only updates selectedPriceView and does not use
     * oprice.
     */
    PriceCallback priceCallback = new PriceCallback() {
        @Override
        public void onPriceSelected(float dprice, float oprice, int months) {
            showSelectedPrice(dprice, months);
        }
    };

    public ItemServiceInfo(Context context) {
        // Passes null attrs so that views built in code and views inflated from XML run the same
        // setup.
        this(context, null);
    }

    public ItemServiceInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children to this view, which is why
        // findViewById works right after.
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_service_info, this);
        nameView = (TextView) findViewById(IdRes.tv_service_name);
        selectedPriceView = (TextView) findViewById(IdRes.tv_selected_price);
        RecyclerView priceList = (RecyclerView) findViewById(IdRes.rv_price);
        // A RecyclerView lays out nothing without a layout manager, so one is set before the
        // adapter.
        priceList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PriceAdapter(this);
        priceList.setAdapter(adapter);
    }

    /** Shows the service's name and prices, its first price selected. */
    public void bind(Service service) {
        nameView.setText(service.getName());
        // Cleared first so the previous service's chosen price is not shown until the adapter
        // reports a new one.
        selectedPriceView.setText("");
        adapter.setService(service);
    }

    void showSelectedPrice(float dprice, int months) {
        selectedPriceView.setText(getContext().getString(R.string.service_selected_price, months, dprice));
    }
}
