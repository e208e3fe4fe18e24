/*
 * Feeds each intercepted touch to a GestureDetector. On a completed tap or a long press it finds
 * the child view under the touch and reports it with its adapter position, or it reports a tap on
 * empty space.
 */
package com.sylarex.thinkernewview.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylarex.thinkernewview.Interface.OnItemClickListener;

/**
 * Turns touches on a RecyclerView into item taps, item long presses and taps outside the items.
 * It only watches, so scrolling and dragging still work.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                     final OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report the up of a tap as handled; after
                // a long press the detector reports no tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // Only long presses on a child are reported; on empty space nothing is
                    // reported.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Tap hit-testing uses the up event's coordinates; the position may be
        // RecyclerView.NO_POSITION for a child being removed.
        if (detector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            } else {
                listener.onOutSideClick();
            }
        }
        // Returning false leaves scrolling to the RecyclerView, so onTouchEvent below is never
        // called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
