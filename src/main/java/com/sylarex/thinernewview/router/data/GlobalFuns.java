/*
 * Static helpers that build and show an AlertDialog with a title, a message and one or two
 * buttons. A null listener leaves a button only closing the dialog.
 */
package com.sylarex.thinernewview.router.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GlobalFuns {

    public static void showAlertDialog(Context context, String title, String msg, String posText, String negText,
                                       DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(posText, pos).setNegativeButton(negText, neg).show();
    }

    /**
     * Single-button form, for messages the user can only acknowledge, such as the restore notice
     * in BackUpAty.
     */
    public static void showAlertDialog(Context context, String title, String msg, String posText,
                                       DialogInterface.OnClickListener pos) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(posText, pos).show();
    }
}
