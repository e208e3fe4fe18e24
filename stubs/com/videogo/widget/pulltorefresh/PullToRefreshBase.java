// Stands in for the Ezviz SDK demo widget: a view that refreshes when dragged past its start
// (header) or, in mode BOTH, past its end (footer).
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Orientation {
        VERTICAL
    }

    public interface LoadingLayoutCreator {
        LoadingLayout create(Context context, boolean headerOrFooter, Orientation orientation);
    }

    public static class LoadingLayoutProxy {
        private final List<LoadingLayout> layouts;

        LoadingLayoutProxy(List<LoadingLayout> layouts) {
            this.layouts = layouts;
        }

        public List<LoadingLayout> getLayouts() {
            return layouts;
        }
    }

    private final T refreshableView;
    private LoadingLayout header, footer;
    private IPullToRefresh.Mode mode = IPullToRefresh.Mode.PULL_FROM_START;
    private IPullToRefresh.OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** Puts the header at the start and the footer at the end of the refreshable view. */
    protected abstract void addLoadingLayouts(T view, LoadingLayout header, LoadingLayout footer);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        header = creator.create(getContext(), true, Orientation.VERTICAL);
        footer = creator.create(getContext(), false, Orientation.VERTICAL);
        addLoadingLayouts(refreshableView, header, footer);
    }

    public void setMode(IPullToRefresh.Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(IPullToRefresh.OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library widget, which takes over the touch stream to drag its header into view
     * and refreshes only on release past the threshold, this never intercepts (always false) and
     * calls the listener during the move once the finger has gone 60 dp past a list end.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float pull = 60 * getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            if (dy > pull && !refreshableView.canScrollVertically(-1)) {
                refreshing = true;
                listener.onRefresh(this, true);
            } else if (dy < -pull && mode == IPullToRefresh.Mode.BOTH && !refreshableView.canScrollVertically(1)) {
                refreshing = true;
                listener.onRefresh(this, false);
            }
        }
        return false;
    }

    /**
     * Only clears the flag that blocks a second refresh; there is no header to animate back.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
        if (includeStart && header != null) {
            layouts.add(header);
        }
        if (includeEnd && footer != null) {
            layouts.add(footer);
        }
        return new LoadingLayoutProxy(layouts);
    }
}
