/*
 * Shows the time left until a promotion ends and counts it down once per second. bind parses the
 * promotion end time and stores the clamped remaining milliseconds in remainMillis. It draws them
 * through updateCountDown, then posts the shared CountDownTicker on handler. Each tick lowers
 * remainMillis by 1000, redraws through the same method and reposts until the value hits 0. bind
 * and stopCountDown both remove the pending tick, so at most one tick is ever waiting for this
 * view.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.DateUtil;
import com.caldario.libs.utils.CWLog;

import java.util.Date;

public class ItemRemainTime extends LinearLayout {
    private TextView hourTens;//时-十位
    private TextView hourUnits;//时-个位
    private TextView minTens;//分-十位
    private TextView minUnits;//分-个位
    private TextView secondTens;//秒-十位
    private TextView secondUnits;//秒-个位
    private TextView saleRemainTime;//打折倒计时
    /**
     * Toggled opposite to saleRemainTime: visible in the digit mode, gone in the day-text mode.
     */
    private View countDownHandle;

    /**
     * Milliseconds still to go, never negative: bind sets it, and CountDownTicker lowers it by
     * 1000 per tick, clamping at 0.
     */
    long remainMillis;

    /**
     * Created with no arguments, so it posts to the looper of the thread that built the view; the
     * ticker reposts through this same handler.
     */
    Handler handler = new Handler();

    /**
     * Only incremented and logged by CountDownTicker; nothing in this class reads it.
     */
    int secondsReduced = 0;
    /**
     * 剩余时间
     */
    private SpannableString remainText = null;

    public ItemRemainTime(Context context) {
        super(context);
        // Inflating into this must come before initViews, whose findViewById calls look up
        // children of the inflated layout.
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_remain_time, this);
        initViews();
    }

    public ItemRemainTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_remain_time, this);
        initViews();
    }

    public ItemRemainTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutIds.item_remain_time, this);
        initViews();
    }

    private void initViews() {
        hourTens = (TextView) findViewById(IdRes.tv_remain_hour1);
        hourUnits = (TextView) findViewById(IdRes.tv_remain_hour2);
        minTens = (TextView) findViewById(IdRes.tv_remain_min1);
        minUnits = (TextView) findViewById(IdRes.tv_remain_min2);
        secondTens = (TextView) findViewById(IdRes.tv_remain_second1);
        secondUnits = (TextView) findViewById(IdRes.tv_remain_second2);
        saleRemainTime = (TextView) findViewById(IdRes.tv_on_sale_remain_time);
        countDownHandle = findViewById(IdRes.handle_count_down);

    }

    public void bind(Service service) {
        handler.removeCallbacks(ticker);
        // A null service or one without a promotion hides the view and leaves no tick pending,
        // because the removal above has already run.
        if (service != null && service.ispromo()) {
            setVisibility(VISIBLE);
            //打折时间倒计时是将结束时间与当前时间相减，两个时间相离的毫秒数
            Date endDate = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", service.getPromotion().getEndTime());//结束时间
            Date now = new Date();//当前时间
            CWLog.d("mall", "#########service.getPromotion().getEndTime()########" + service.getPromotion().getEndTime());

            remainMillis = Math.max(0, endDate.getTime() - now.getTime());
            updateCountDown(remainMillis);
            // A bind first removes the pending tick of an earlier bind; a passed end time shows 0.
            handler.postDelayed(ticker, 1000);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The ticker holds this view, and the Handler keeps reposting it until the countdown reaches 0
     * or stopCountDown is called.
     */
    Runnable ticker = new CountDownTicker(this);


    /**
     * Picks one of two displays by whole hours left: above 90 it shows the day-hour-minute text,
     * otherwise the six digit views.
     */
    void updateCountDown(long remainMillis) {
        // Example: 100 h 5 min 7 s = 360,307,000 ms, which gives day "04", hours "04", minutes
        // "05", seconds "07". The day text takes the hours mod 24; the digit views show the whole
        // hours (at most 90).
        String remainDay = String.format("%02d", remainMillis / (1000 * 60 * 60 * 24));
        String remainHours = String.format("%02d", remainMillis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        String remainMin = String.format("%02d", remainMillis % (1000 * 60 * 60) / (1000 * 60));
        String remainSecond = String.format("%02d", remainMillis % (1000 * 60) / 1000);
        //如果剩余时间大于90个小时，则显示xx天xx时xx分
        int hours = 90;
        // Exactly 90 hours (324,000,000 ms) is not greater than 90, so it still uses the digit
        // views and shows "90".
        if (remainMillis / (1000 * 60 * 60) > hours) {
            String remain = remainDay + "天" + remainHours + "时" + remainMin + "分";
            remainText = new SpannableString(remain);
            remainText.setSpan(new RelativeSizeSpan(1.3F), 0, remainDay.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The spans enlarge the three numbers and skip the unit characters. For "04天04时05分"
            // they cover 0–2, 3–5 and 6–8. Hours are always two characters, so the offsets follow
            // the day length: after a three-digit day they become 4–6 and 7–9.
            remainText.setSpan(new RelativeSizeSpan(1.3F), remainDay.length() + 1, remainDay.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            remainText.setSpan(new RelativeSizeSpan(1.3F), remainDay.length() + remainHours.length() + 2, remainDay.length() + remainHours.length() + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            countDownHandle.setVisibility(GONE);
            saleRemainTime.setVisibility(VISIBLE);
            saleRemainTime.setText(remainText);
        } else {
            countDownHandle.setVisibility(VISIBLE);
            saleRemainTime.setVisibility(GONE);
            // Recomputed as whole hours rather than hours within the day: 50 h 0 min gives "50",
            // not "02". Here it is at most 90, so it is always two characters for the tens and
            // units views.
            remainHours = String.format("%02d", remainMillis / (1000 * 60 * 60));
            hourTens.setText(remainHours.charAt(0) + "");
            hourUnits.setText(remainHours.charAt(1) + "");
            minTens.setText(remainMin.charAt(0) + "");
            minUnits.setText(remainMin.charAt(1) + "");
            secondTens.setText(remainSecond.charAt(0) + "");
            secondUnits.setText(remainSecond.charAt(1) + "");
        }
    }

    /**
     * Without this call the ticker keeps reposting itself, and the handler keeps this view
     * referenced, until the count reaches 0.
     */
    public void stopCountDown() {
        handler.removeCallbacks(ticker);
    }

}
