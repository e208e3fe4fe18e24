// Stands in for the Ezviz SDK demo widget: a dialog showing only a spinning wheel.
package com.videogo.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class WaitDialog extends Dialog {

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
