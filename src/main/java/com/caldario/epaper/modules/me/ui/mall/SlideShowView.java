/*
 * Shows promoted services as pages of a ViewPager with a row of dots, one dot per page. For each
 * service, setServices builds an ItemServiceBrief page bound to it and a matching dot. It then
 * installs SlidePagerAdapter and SlidePageChangeListener, both built with this view, so they can
 * reach the package-private services and briefViews lists. setImageBackground recolors the dots so
 * that only the given index is dark.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SlideShowView extends FrameLayout {

    ViewPager viewPager;

    List<Service> services = new ArrayList<Service>();

    List<View> briefViews;

    private List<View> dotViews;


    private LinearLayout dotContainer;//用来放轮播的小圆点

    /**
     * Makes setServices one-shot: it is set on the first call even if that call had no services,
     * and every later call returns at once.
     */
    private boolean servicesSet = false;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        briefViews = new ArrayList<View>();
        dotViews = new ArrayList<View>();

        LayoutInflater.from(context).inflate(LayoutIds.layout_slideshow, this, true);
        dotContainer = (LinearLayout) findViewById(IdRes.linearlayout);
        viewPager = (ViewPager) findViewById(IdRes.viewPager);

    }

    /**
     * 设置轮播服务
     */
    public void setServices(List<Service> services) {
        if (!servicesSet) {
            servicesSet = true;
        } else {
            return;
        }
        // A null or empty list keeps the initial empty list, so no pages or dots are made, but the
        // adapter is still installed.
        if (services != null && services.size() > 0) {
            this.services = services;
        }
        // #### 初始化dot图片
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every dot: 8 dp square with a 5 dp left margin,
        // converted to pixels for this screen.
        params.setMargins(DensityUtil.dpToPx(getContext(), 5.0F), 0, 0, 0);
        params.height = DensityUtil.dpToPx(getContext(), 8.0F);
        params.width = DensityUtil.dpToPx(getContext(), 8.0F);

        for (int i = 0; i < this.services.size(); i++) {
            ItemServiceBrief serviceBrief = new ItemServiceBrief(getContext());
            serviceBrief.bind(this.services.get(i));
            briefViews.add(serviceBrief);
            // 小圆点图
            View dot_img = new View(getContext());
            // The first dot starts dark to match page 0, the page the pager shows first.
            if (i == 0) {
                dot_img.setBackgroundResource(DrawableRes.dot_dark_gray);
            } else {
                dot_img.setBackgroundResource(DrawableRes.dot_light_gray);
            }
            dot_img.setLayoutParams(params);

            dotViews.add(dot_img);
            dotContainer.addView(dot_img);
        }
        // #### 绑定adapter
        viewPager.setFocusable(true);
        // The adapter is created after briefViews is filled, so the lists it can read through this
        // view are already complete.
        viewPager.setAdapter(new SlidePagerAdapter(this));
        viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
    }

    /**
     * @brief 每个页面对应小圆点高亮, 只有selected个小圆点高亮, 其他都变暗
     */
    final void setImageBackground(int selected) {
        for (int i = 0; i < dotViews.size(); i++) {
            // An index outside 0 to size-1 leaves every dot light.
            if (i == selected) {
                dotViews.get(i).setBackgroundResource(DrawableRes.dot_dark_gray);
            } else {
                dotViews.get(i).setBackgroundResource(DrawableRes.dot_light_gray);

            }
        }
    }

}
