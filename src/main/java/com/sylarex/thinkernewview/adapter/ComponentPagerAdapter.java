/*
 * Wraps a fixed list of views that are already built. Each page is added to the container when the
 * pager asks for it and removed when the pager drops it, and the view itself serves as the page
 * key.
 */
package com.sylarex.thinkernewview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages made of ready views, with titles for the tabs. */
public class ComponentPagerAdapter extends PagerAdapter {

    private final List<View> views;
    private final String[] titles;

    public ComponentPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed by the same position as views, so it must be at least as long, or the
        // lookup throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
