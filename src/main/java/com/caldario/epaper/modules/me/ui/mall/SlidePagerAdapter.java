/*
 * Pages the card views held in SlideShowView.briefViews, reusing those views instead of creating
 * new ones.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The pages of a SlideShowView: one ItemServiceBrief card each. */
class SlidePagerAdapter extends PagerAdapter {
    final SlideShowView owner;

    SlidePagerAdapter(SlideShowView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.briefViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, which instantiateItem returns, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = owner.briefViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing only detaches the view; it stays in briefViews for instantiateItem to add back.
        container.removeView((View) object);
    }
}
