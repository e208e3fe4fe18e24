package com.sylarex.thinkernewview.customdialog;

import android.app.Dialog;

/**
 * One row of a {@link Tools} menu: its text and its row layout (a TextView). Subclasses do their
 * work in onClick(); this onClick() closes the menu.
 */
public class DialogItem {

    final int textRes;
    final int layoutRes;
    Dialog dialog;

    public DialogItem(int textRes, int layoutRes) {
        this.textRes = textRes;
        this.layoutRes = layoutRes;
    }

    public void onClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
