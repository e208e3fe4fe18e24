/*
 * Holds the id, title and icon that QuickAction reads to build a row and to report which action
 * was tapped.
 */
package com.sylarex.thinkernewview.londatiga;

import android.graphics.drawable.Drawable;

/** One entry of a {@link QuickAction} menu. */
public class PopupActionItem {

    final int actionId;
    final String title;
    final Drawable icon;

    public PopupActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
