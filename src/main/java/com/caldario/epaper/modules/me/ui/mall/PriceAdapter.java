/*
 * Lists the purchasable price options of one Service in a RecyclerView and reports the chosen
 * option to the owning ItemServiceInfo through its priceCallback. setService builds the selected
 * flags, stores the service and refreshes. getItemCount and onBindViewHolder then use the
 * promotion price list when ispromo() is true and the plain price list otherwise. A service whose
 * sign is 1 is a bundle and gets a single row built from entry 0; other services get one row per
 * entry. Binding a flagged row fires the callback, so the owner hears the selection each time that
 * row is drawn.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.RatioUtil;

import java.text.DecimalFormat;

public class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gives access to priceCallback; the same owner is handed to each PriceViewHolder.
     */
    final ItemServiceInfo owner;

    public PriceAdapter(ItemServiceInfo owner) {
        this.owner = owner;
    }

    /**
     * Parallel to the row list chosen by getItemCount, with one flag per position. setService
     * fills every element, so none is null when unboxed. The row click listeners are built with
     * this adapter and a position.
     */
    Boolean[] selected;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), LayoutIds.item_price, null);
        // viewType is ignored; every holder inflates the same row layout.
        return new PriceViewHolder(owner, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // "#.00" always prints two decimals and drops a zero integer part: 12.5 becomes "12.50"
        // and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        String price;

        // Nothing is bound while no service is set, which matches the zero count from
        // getItemCount.
        if (service != null) {
            PriceViewHolder holder = (PriceViewHolder) viewHolder;
            //套餐 此service实体为多项服务的组合
            if (service.getSign() == 1) { //1代表组合
                if (service.ispromo()) {
                    // The single bundle row is always checked without consulting selected, and no
                    // click listeners are attached for it here.
                    holder.checkBox.setChecked(true);
                    price = "￥" + df.format(service.getPromotion().getPrice().get(0).getOprice());
                    SpannableString strikePrice = new SpannableString(price);
                    strikePrice.setSpan(new StrikethroughSpan(), 0, strikePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //原价带划线
                    CharSequence sale = TextUtils.concat(df.format(service.getPromotion().getPrice().get(0).getDprice()) + "元(", strikePrice, ")");
                    holder.priceText.setText(sale);
                    double ratio = RatioUtil.divide(new Double(service.getPromotion().getPrice().get(0).getDprice()), new Double(service.getPromotion().getPrice().get(0).getOprice()), 2);
                    double discount = Math.round(ratio * 100) / 10.0;
                    holder.discountText.setText(discount + "折");

                    // Reports the discounted price, original price and month count of entry 0 on
                    // every bind of this row.
                    owner.priceCallback.onPriceSelected(service.getPromotion().getPrice().get(0).getDprice(), service.getPromotion().getPrice().get(0).getOprice(), service.getPromotion().getPrice().get(0).getMonth());
                } else {
                    holder.checkBox.setChecked(true);
                    price = df.format(service.getPrice().get(0).getPrice()) + "";
                    holder.priceText.setText(price + "元");
                    holder.discountText.setText("");

                    // Without a promotion, the plain price is passed as both the discounted and
                    // the original price, and getUnit() takes the month-count slot.
                    owner.priceCallback.onPriceSelected(service.getPrice().get(0).getPrice(), service.getPrice().get(0).getPrice(), service.getPrice().get(0).getUnit());

                }
            } else {
                if (service.ispromo()) {
                    //显示价格
                    price = "￥" + df.format(service.getPromotion().getPrice().get(position).getOprice());
                    SpannableString strikePrice = new SpannableString(price);
                    strikePrice.setSpan(new StrikethroughSpan(), 0, strikePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //原价带划线
                    CharSequence sale = TextUtils.concat(service.getPromotion().getPrice().get(position).getMonth() + "个月" + "/" + df.format(service.getPromotion().getPrice().get(position).getDprice()) + "元（", strikePrice, ")");
                    holder.priceText.setText(sale);

                    //折扣
                    double ratio = RatioUtil.divide(new Double(service.getPromotion().getPrice().get(position).getDprice()), new Double(service.getPromotion().getPrice().get(position).getOprice()), 2);
                    double discount = Math.round(ratio * 100) / 10.0;
                    holder.discountText.setText(discount + "折");

                    // The check box is set on every bind, so a reused holder cannot keep an old
                    // check; only a row flagged in selected reports its values.
                    if (selected != null && selected[position]) {
                        holder.checkBox.setChecked(true);
                        owner.priceCallback.onPriceSelected(service.getPromotion().getPrice().get(position).getDprice(), service.getPromotion().getPrice().get(position).getOprice(), service.getPromotion().getPrice().get(position).getMonth());
                    } else {
                        holder.checkBox.setChecked(false);

                    }
                    // Listeners are recreated on each bind and carry this adapter and the row's
                    // position.
                    holder.serviceView.setOnClickListener(new PromoPriceItemClickListener(this, position));
                    holder.checkBox.setOnClickListener(new PromoPriceCheckClickListener(this, position));
                } else {
                    //显示单价
                    price = df.format(service.getPrice().get(position).getPrice()) + "";
                    //X个月/XX元
                    String everyMonth = service.getPrice().get(position).getUnit() + "个月" + "/" + price + "元";
                    holder.priceText.setText(everyMonth);
                    holder.discountText.setText("");


                    if (selected != null && selected[position]) {
                        holder.checkBox.setChecked(true);
                        owner.priceCallback.onPriceSelected(service.getPrice().get(position).getPrice(), service.getPrice().get(position).getPrice(), service.getPrice().get(position).getUnit());
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    // Plain-price rows get their own listener pair, parallel to the promotion
                    // branch.
                    holder.serviceView.setOnClickListener(new PriceItemClickListener(this, position));
                    holder.checkBox.setOnClickListener(new PriceCheckClickListener(this, position));

                }


            }


        }

    }

    Service service;

    @Override
    public int getItemCount() {
        // The count follows the same choice as onBindViewHolder: 1 for a bundle, else the size of
        // the promotion or plain price list, and 0 when no service is set.
        if (service != null) {
            if (service.ispromo()) {
                if (service.getSign() == 1) { //1代表组合
                    return 1;
                } else {
                    return service.getPromotion().getPrice().size();
                }

            } else {
                if (service.getSign() == 1) { //1代表组合
                    return 1;
                } else {
                    return service.getPrice().size();
                }

            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView only reuses a
        // holder for the same position, never for another row.
        return position;
    }

    public void setService(Service service) {
        // A null service is ignored, leaving the previous service, flags and rows unchanged.
        if (service != null) {
            if (service.getSign() == 1) { //1代表组合
                if (service.ispromo()) {
                    // Bundle rows ignore this flag when binding, but the array still has one
                    // element to match the single row.
                    selected = new Boolean[1];
                    selected[0] = true;

                } else {
                    selected = new Boolean[1];
                    selected[0] = true;

                }

            } else {
                if (service.ispromo()) {
                    selected = new Boolean[service.getPromotion().getPrice().size()];
                    // Every option starts unchecked except index 0, so the first option is
                    // preselected; with an empty list the array is empty and nothing is selected.
                    for (int i = 0; i < service.getPromotion().getPrice().size(); i++) {
                        selected[i] = false;
                        if (i == 0) {
                            selected[0] = true;
                        }
                    }
                } else {
                    selected = new Boolean[service.getPrice().size()];
                    for (int i = 0; i < service.getPrice().size(); i++) {
                        selected[i] = false;
                        if (i == 0) {
                            selected[0] = true;
                        }
                    }
                }

            }
            // The flags are built before the service is stored and the refresh requested, so the
            // binds that follow already see a matching array.
            this.service = service;
            notifyDataSetChanged();
        }

    }


}
