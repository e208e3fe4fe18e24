// Stands in for the Ezviz SDK demo widget: header of a pull-to-refresh list, showing the last
// refresh time.
package com.videogo.widget;

import android.content.Context;

import com.videogo.widget.pulltorefresh.LoadingLayout;

public class PullToRefreshHeader extends LoadingLayout {

    public PullToRefreshHeader(Context context) {
        super(context);
    }

    public void setLastRefreshTime(CharSequence time) {
        setText(time);
    }
}
