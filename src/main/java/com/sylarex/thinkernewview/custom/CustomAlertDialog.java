/*
 * A Builder collects texts, listeners and a cancel flag. create then inflates one layout, fills
 * the title, shows the message, input field and buttons only where they are set, and returns a new
 * dialog. The Builder keeps the input field of the last dialog it created, so getEditString,
 * setEditString and getEdit act on that dialog. setEditString needs create to have run first, and
 * getEdit returns null before it.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Alert dialog with a title, a message, an input field for {@link DialogType#InputDialog}, and up to two
 * buttons. A button only calls its listener; the listener dismisses the dialog when it wants to.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create. The title bar is removed here because a
     * window feature must be requested before any content is set.
     */
    private CustomAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * Defaults to true, so the back key dismisses the dialog unless the caller turns this off.
         */
        private boolean cancelable = true;
        /**
         * Set by every create call, whatever the type; an InputDialog only makes it visible.
         */
        private EditText edit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomAlertDialog create(DialogType type) {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            // Inflated without a parent; the dialog's setContentView below attaches it.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
            ((TextView) view.findViewById(R.id.custom_dialog_title)).setText(title);
            TextView messageView = (TextView) view.findViewById(R.id.custom_dialog_message);
            edit = (EditText) view.findViewById(R.id.custom_dialog_edit);
            // A null message leaves the message view as the layout defines it, while the title is
            // set even when it is null.
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
            if (type == DialogType.InputDialog) {
                edit.setVisibility(View.VISIBLE);
            }
            // Each button goes to its own view. The listener receives BUTTON_POSITIVE or
            // BUTTON_NEGATIVE as which, so one listener can serve both buttons.
            setButton(view, R.id.custom_dialog_positive, positiveText, positiveListener, dialog,
                    DialogInterface.BUTTON_POSITIVE);
            setButton(view, R.id.custom_dialog_negative, negativeText, negativeListener, dialog,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private static void setButton(View parent, int id, String text,
                                      final DialogInterface.OnClickListener listener,
                                      final Dialog dialog, final int which) {
            // With no text the button is left as laid out and gets no listener, so a listener
            // given without text does nothing.
            if (text == null) {
                return;
            }
            Button button = (Button) parent.findViewById(id);
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }

        /** The input field's text; only an InputDialog that has been created has one. */
        public String getEditString() {
            return edit == null ? null : edit.getText().toString();
        }

        public void setEditString(String text) {
            edit.setText(text);
            // Moves the cursor to the end of the new text; for "abc" the cursor lands at 3, ready
            // for more typing.
            edit.setSelection(edit.getText().length());
        }

        public EditText getEdit() {
            return edit;
        }
    }
}
