/*
 * Keeps at most one HUD dialog, held in a static field. Every show first dismisses the previous
 * dialog, then builds a fresh Dialog from the layout, and shows the spinner only when loading.
 * Error and info HUDs schedule a delayed dismiss on a main-thread Handler.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * One small HUD dialog at a time. A loading HUD stays until {@link #dismiss()}; an error or info
 * HUD closes itself after a short while. The boolean says whether back may cancel it.
 */
public class SimpleHUD {

    private static final long MESSAGE_MS = 2000;
    /**
     * Bound to the main looper, so the timed dismiss runs on the UI thread whichever thread posted
     * it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    private static final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, cancelable, true);
    }

    public static void showErrorMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, cancelable, false);
    }

    public static void showInfoMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, cancelable, false);
    }

    public static void dismiss() {
        // Cancels any pending auto-dismiss so it cannot close a HUD shown later.
        handler.removeCallbacks(dismissRunnable);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so the next show starts from
        // nothing.
        dialog = null;
    }

    private static void show(Context context, String msg, boolean cancelable, boolean loading) {
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.simple_hud, null);
        view.findViewById(R.id.simple_hud_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.simple_hud_message)).setText(msg);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        if (!loading) {
            // For example, an info HUD shown now closes 2000 ms later unless another show or
            // dismiss comes first.
            handler.postDelayed(dismissRunnable, MESSAGE_MS);
        }
    }
}
