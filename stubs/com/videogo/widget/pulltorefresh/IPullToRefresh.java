// Stands in for the Ezviz SDK demo widget: pull-to-refresh modes and listener.
package com.videogo.widget.pulltorefresh;

import android.view.View;

public interface IPullToRefresh {

    /** Which ends refresh: only the start, or both. */
    enum Mode {
        PULL_FROM_START, BOTH
    }

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView, boolean headerOrFooter);
    }
}
