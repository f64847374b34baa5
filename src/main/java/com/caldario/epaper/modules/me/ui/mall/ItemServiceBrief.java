/*
 * Renders one promoted service as a slide: its name, its logo, the first promotional price pair
 * with a struck-through original, a discount figure and the whole days left until the promotion
 * ends. Views are looked up once after inflation. Clicks on the whole layout go to
 * ServiceBriefClickListener, which receives this view. bind stores the Service in the
 * package-private field and fills the views; unlike ItemRemainTime, it draws the remaining time
 * once and never updates it.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.ImageRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DateUtil;
import com.caldario.epaper.util.RatioUtil;
import com.caldario.libs.utils.CWLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class ItemServiceBrief extends LinearLayout {
    /**
     * 服务logo图标
     */
    private ImageView logoView;
    /**
     * 服务名称
     */
    private TextView nameView;
    /**
     * 剩余打折时间
     */
    private TextView saleRemainTimeView;
    /**
     * 服务价格:原价
     */
    private TextView originalPriceView;
    /**
     * 服务价格:现价
     */
    private TextView priceNowView;
    /**
     * 服务折扣
     */
    private TextView discountView;

    /**
     * 服务对象
     */
    Service service;

    /**
     * 原价描划线
     */
    private SpannableString strikePrice = null;

    public ItemServiceBrief(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_service_brief, this);
        initViews();
    }

    public ItemServiceBrief(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_service_brief, this);
        initViews();
    }

    public ItemServiceBrief(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_service_brief, this);
        initViews();
    }

    private void initViews() {
        logoView = (ImageView) findViewById(IdRes.iv_service_logo);
        nameView = (TextView) findViewById(IdRes.tv_service_name);
        saleRemainTimeView = (TextView) findViewById(IdRes.tv_on_sale_remain_time);
        discountView = (TextView) findViewById(IdRes.tv_discoint_sale);
        originalPriceView = (TextView) findViewById(IdRes.money_singn1_sale);
        priceNowView = (TextView) findViewById(IdRes.price_now_sale);
        // The listener is attached once here, not in bind, and is given this view rather than a
        // Service.
        setOnClickListener(new ServiceBriefClickListener(this));
    }

    public void bind(Service service) {
        // A null service leaves every view and the stored service as they were.
        if (service != null) {
            this.service = service;
            nameView.setText(service.getName());
            String logo_url = service.getLogo();
            if (TextUtils.isEmpty(logo_url)) {
                logo_url = "drawable://" + ImageRes.default_img_bg_small;
            }
            ImageLoader.getInstance().displayImage(logo_url, logoView, AppConfig.getDisplayOptions());
            // Only the first entry of the promotion's price list is shown; any further entries are
            // ignored here.
            if (service.getPromotion() != null) {
                String price = "" + "￥" + service.getPromotion().getPrice().get(0).getOprice();
                strikePrice = new SpannableString(price);
                strikePrice.setSpan(new StrikethroughSpan(), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                originalPriceView.setText(strikePrice);
                priceNowView.setText("" + service.getPromotion().getPrice().get(0).getDprice());
                double ratio = RatioUtil.divide(new Double(service.getPromotion().getPrice().get(0).getDprice()), new Double(service.getPromotion().getPrice().get(0).getOprice()), 2);
                // Turns the rounded price ratio into the tenths figure of a 折 discount: if the
                // ratio comes back as 0.69, Math.round(69.0) / 10.0 gives 6.9 and the text is
                // "6.9折".
                double discount = Math.round(ratio * 100) / 10.0;
                discountView.setText(discount + "折");
                //打折时间倒计时是将结束时间与当前时间相减，两个时间相离的毫秒数
                Date endDate = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", service.getPromotion().getEndTime());//结束时间
                Date now = new Date();//当前时间
                CWLog.d("mall", "#########service.getPromotion().getEndTime()########" + service.getPromotion().getEndTime());


                // Not clamped: a promotion that ended more than a day ago gives a negative day
                // count such as "-1" after the integer division below.
                long millis = endDate.getTime() - now.getTime();
                String remainDay = String.format("%02d", millis / (1000 * 60 * 60 * 24));
                String remainHours = String.format("%02d", millis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
                String remainMin = String.format("%02d", millis % (1000 * 60 * 60) / (1000 * 60));
                // Hours, minutes and seconds are computed only for the log lines that follow.
                String remainSecond = String.format("%02d", millis % (1000 * 60) / 1000);

                CWLog.d("mall", "#########remainDay########" + remainDay);
                CWLog.d("mall", "#########remainHours########" + remainHours);
                CWLog.d("mall", "#########remainMin########" + remainMin);
                CWLog.d("mall", "#########remainSecond########" + remainSecond);

                remainDay = remainDay + "天";
                // Only whole days reach the view: 200,000,000 ms is 2 full days plus about 7.5
                // hours, so the text is "02天".
                saleRemainTimeView.setText(remainDay);
            }
        }

    }
}
