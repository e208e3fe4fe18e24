/*
 * Builds a focusable PopupWindow around a LinearLayout of TextView rows. addActionItem appends a
 * row with its click handler, and show drops the window below an anchor. A tap calls the item
 * listener with the row's index and action id, then dismisses the window.
 */
package com.sylarex.thinkernewview.londatiga;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Small popup menu shown under a view: one row per action (icon and title). A tap reports the
 * row and its action id, then closes the menu.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        /**
         * pos is the row's index in the order the items were added, starting at 0.
         */
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final LinearLayout list;
    private final PopupWindow window;
    private OnActionItemClickListener itemClickListener;

    /** orientation: LinearLayout.VERTICAL lists the rows top to bottom, otherwise side by side. */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(orientation == LinearLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Focusable true, together with the background set below, lets a touch outside the window
        // or the back key close the menu.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(
                context.getResources().getColor(R.color.quick_action_background)));
    }

    public void addActionItem(final PopupActionItem item) {
        // Taken before addView, so the first row gets 0 and the second gets 1.
        final int pos = list.getChildCount();
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(context.getResources().getColor(R.color.bar_text));
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.widget_padding);
        row.setCompoundDrawablePadding(pad);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the items are added;
                // with none set, a tap only closes the menu.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, pos, item.actionId);
                }
                // Dismissed after the callback, so a dismiss listener runs after the item
                // listener.
                window.dismiss();
            }
        });
        list.addView(row);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        // Replaces any earlier listener; it fires on every close, including the one after a tap.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
