/*
 * Shows one waiting dialog at a time: showDialog closes any earlier one, inflates the layout,
 * wires the buttons and can start a once-a-second counter driven by the handler. showSuccess turns
 * the current dialog into a result view and schedules its dismissal. An optional waiting timeout
 * closes a dialog that gets no result. The handler, the current dialog and its view are shared by
 * the counter, the timeout and the result, while ProgressToolOption sets the timings.
 */
package com.sylarex.thinkernewview.tusi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Waiting dialog, e.g. while the host studies a key: a spinner, a message, optional retry and
 * cancel buttons and an optional seconds counter. showSuccess ends the wait with a short result.
 */
public class ProgressTool {

    private final Context context;
    /**
     * Bound to the looper of the thread that builds the tool, so the counter and the delayed
     * closes run on that thread and touch views from it.
     */
    private final Handler handler = new Handler();
    private ProgressToolOption option = new ProgressToolOption();
    private Dialog dialog;
    private View view;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when no dialog is showing, so a tick left over after a close does not
            // touch an old view.
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            ((TextView) view.findViewById(R.id.progress_tool_time)).setText(
                    context.getString(R.string.progress_tool_seconds, seconds++));
            // The first run, called directly from showDialog, shows 0; each later run, one second
            // apart, shows the next count.
            handler.postDelayed(this, 1000);
        }
    };

    public ProgressTool(Context context) {
        this.context = context;
    }

    public void setOption(ProgressToolOption option) {
        this.option = option;
    }

    public void showDialog(String msg, boolean showRetry, boolean showCancel,
                           View.OnClickListener retry, View.OnClickListener cancel,
                           boolean showTimeout) {
        showDialog(msg, showRetry, showCancel, retry, cancel, null, showTimeout);
    }

    public void showDialog(String msg, boolean showRetry, boolean showCancel,
                           View.OnClickListener retry, View.OnClickListener cancel,
                           DialogInterface.OnCancelListener onCancel, boolean showTimeout) {
        // Dismisses any dialog still up and stops its counter, so only one waiting dialog exists.
        close();
        view = LayoutInflater.from(context).inflate(R.layout.progress_tool, null);
        ((TextView) view.findViewById(R.id.progress_tool_message)).setText(msg);
        setButton(R.id.progress_tool_retry, showRetry, retry);
        setButton(R.id.progress_tool_cancel, showCancel, cancel);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Back can cancel only when a cancel button is shown; touches outside the dialog never do.
        dialog.setCancelable(showCancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancel);
        dialog.show();
        if (showTimeout) {
            seconds = 0;
            view.findViewById(R.id.progress_tool_time).setVisibility(View.VISIBLE);
            tick.run();
        }
        if (option.waitingTimeout > 0) {
            // Remembers which dialog this timeout belongs to, so it closes nothing if a newer
            // dialog replaced it or a result took it over.
            final Dialog waiting = dialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog == waiting) {
                        close();
                    }
                }
            }, option.waitingTimeout);
        }
    }

    /** Ends the wait: shows the success image briefly, then closes. */
    public void showSuccess() {
        showResult(null, false, option.shortTimeout);
    }

    /** Ends the wait with a message and a success or failure image. */
    public void showSuccess(String msg, boolean isFail) {
        showResult(msg, isFail, option.longTimeout);
    }

    /**
     * Does nothing when there is no current dialog, for example after the waiting timeout closed
     * it. It hides the spinner, buttons and counter, then clears dialog before the delayed
     * dismiss, so a later showDialog or timeout no longer treats this dialog as current.
     */
    private void showResult(String msg, boolean isFail, int ms) {
        if (dialog == null) {
            return;
        }
        handler.removeCallbacks(tick);
        view.findViewById(R.id.progress_tool_progress).setVisibility(View.GONE);
        view.findViewById(R.id.progress_tool_buttons).setVisibility(View.GONE);
        view.findViewById(R.id.progress_tool_time).setVisibility(View.GONE);
        if (msg != null) {
            ((TextView) view.findViewById(R.id.progress_tool_message)).setText(msg);
        }
        if (option.showImage) {
            ImageView image = (ImageView) view.findViewById(R.id.progress_tool_image);
            image.setImageResource(isFail ? R.drawable.progress_tool_fail : R.drawable.progress_tool_ok);
            image.setVisibility(View.VISIBLE);
        }
        final Dialog shown = dialog;
        dialog = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the default option this runs 1000 ms after showSuccess() or 1600 ms after
                // showSuccess(msg, isFail).
                shown.dismiss();
            }
        }, ms);
    }

    private void close() {
        handler.removeCallbacks(tick);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void setButton(int id, boolean show, View.OnClickListener listener) {
        View button = view.findViewById(id);
        // Hidden buttons use GONE, so they take no space in the layout.
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }
}
