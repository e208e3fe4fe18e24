// Stands in for the Ezviz SDK demo widget: footer of a pull-to-refresh list.
package com.videogo.widget;

import android.content.Context;

import com.videogo.widget.pulltorefresh.LoadingLayout;

public class PullToRefreshFooter extends LoadingLayout {

    public enum Style {
        EMPTY_NO_MORE
    }

    public PullToRefreshFooter(Context context, Style style) {
        super(context);
    }
}
