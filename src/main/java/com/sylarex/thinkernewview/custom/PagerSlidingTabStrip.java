/*
 * Builds the tab titles from the pager's adapter, then passes them to the indicator base class
 * together with the pager and its current page.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** Tabs named by the pager adapter's page titles. */
public class PagerSlidingTabStrip extends TangleViewPagerIndicator {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager must have its adapter already. */
    public void setViewPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null page title into the text "null", so every page gets a
            // tab.
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        setTabItemTitles(titles);
        setViewPager(pager, pager.getCurrentItem());
    }
}
