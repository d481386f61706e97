/*
 * Pages a fixed list of ready-made views. instantiateItem adds the view for a position to the
 * container and returns that same view as the page key, so isViewFromObject is an identity check.
 * destroyItem removes the view again, and views are reused rather than recreated.
 */
package com.module.base.presenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewVPAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewVPAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
