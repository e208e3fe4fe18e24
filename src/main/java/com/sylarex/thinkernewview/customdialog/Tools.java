/*
 * Builds a menu with one inflated TextView row per DialogItem. The rows are stacked in a vertical
 * LinearLayout inside a full-width dialog pinned to the bottom of the window.
 */
package com.sylarex.thinkernewview.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** Bottom menu dialogs. */
public class Tools {

    /** Shows the items as a menu at the bottom of the screen; a tap calls the item's onClick(). */
    public static Dialog createCustomDialog(Context context, List<? extends DialogItem> items,
                                            int style) {
        Dialog dialog = new Dialog(context, style);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final DialogItem item : items) {
            // Set before any tap so the item's base onClick can dismiss this dialog.
            item.dialog = dialog;
            // Inflated with list as parent but not attached, so the row's layout parameters are
            // made for a LinearLayout; addView below then attaches it.
            TextView row = (TextView) inflater.inflate(item.layoutRes, list, false);
            row.setText(item.textRes);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick();
                }
            });
            list.addView(row);
        }
        // With an empty item list, the dialog still shows, holding an empty layout.
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
