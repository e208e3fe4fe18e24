package com.sylarex.thinkernewview.indicator;

import android.content.Context;
import android.util.AttributeSet;

/** Room tabs; tapping them can be switched off while a room's buttons are being edited. */
public class ViewPagerIndicator extends TangleViewPagerIndicator {

    private boolean itemClickAble = true;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickAble(boolean clickAble) {
        itemClickAble = clickAble;
    }

    @Override
    void onTabClick(int index) {
        if (itemClickAble) {
            super.onTabClick(index);
        }
    }
}
