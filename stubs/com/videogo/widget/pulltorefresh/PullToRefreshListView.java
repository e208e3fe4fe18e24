// Stands in for the Ezviz SDK demo widget: pull-to-refresh around a ListView.
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    /** As list rows: the header is row 0, so the list's rows count from 1. */
    @Override
    protected void addLoadingLayouts(ListView view, LoadingLayout header, LoadingLayout footer) {
        view.addHeaderView(header);
        view.addFooterView(footer);
    }
}
