/*
 * Builds one equal-width TextView per title and keeps the tab of the pager's current page marked.
 * Page changes come in through an OnPageChangeListener, taps go out through onTabClick, and select
 * repaints every tab. Titles and pager can be set in either order.
 */
package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import java.util.List;

/**
 * Row of tabs for a ViewPager: a tap on a tab shows its page, and the tab of the page shown is
 * marked with a filled rectangle. The pager may get its adapter after setViewPager.
 */
public class TangleViewPagerIndicator extends LinearLayout {

    private ViewPager pager;

    public TangleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        int pad = getResources().getDimensionPixelSize(R.dimen.widget_padding);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            // Width 0 with weight 1 shares the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Without a pager yet, the first tab is marked; setViewPager marks the right one later.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // setCurrentItem reports no onPageSelected when the page is already current or the pager
        // has no adapter, so the tab is also marked directly.
        pager.setCurrentItem(pos);
        select(pos);
    }

    /**
     * Package-private so ViewPagerIndicator can gate taps; a tap before setViewPager does nothing.
     */
    void onTabClick(int index) {
        if (pager != null) {
            pager.setCurrentItem(index);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            // Resource 0 clears the background; a position with no tab leaves every tab unmarked.
            tab.setBackgroundResource(selected ? R.color.bar_background : 0);
            tab.setTextColor(getResources().getColor(selected ? R.color.bar_text : R.color.tab_text));
        }
    }
}
