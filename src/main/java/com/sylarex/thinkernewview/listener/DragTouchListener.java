/*
 * Moves a view inside its parent once the finger travels past the system touch slop, keeping the
 * view within the parent's bounds. Shorter moves go to the view's own handling.
 */
package com.sylarex.thinkernewview.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be dragged inside its parent. A touch that does not move is left to the view, so
 * its click still works; a drag does not click.
 */
public class DragTouchListener implements View.OnTouchListener {

    private final View parent;
    private final int touchSlop;
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragTouchListener(View parent) {
        this.parent = parent;
        touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift view-relative ones.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                dragging = false;
                // Returning false lets the view press and, on release, click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                    return false;
                }
                dragging = true;
                // Cancels the pressed look set at down.
                v.setPressed(false);
                v.setX(clamp(startX + dx, parent.getWidth() - v.getWidth()));
                v.setY(clamp(startY + dy, parent.getHeight() - v.getHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                // Consuming the up of a drag keeps the view from clicking.
                return dragging;
            default:
                return false;
        }
    }

    /**
     * Example: a parent 1000 wide and a view 200 wide give max 800, so 700 + 150 becomes 800; a
     * negative max pins the view at 0.
     */
    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, max));
    }
}
