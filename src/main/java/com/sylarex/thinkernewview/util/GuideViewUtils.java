package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * One-time hints on the room's remote buttons and the scene tab's add button, shown as a bubble
 * under the button; a tap anywhere closes it. The callers keep the "shown once" flags.
 */
public class GuideViewUtils {

	public static void showRemoteBtnEditCancelGuide(Context context, View anchor) {
		show(context, anchor, R.string.text_guide_remote_edit_cancel, null);
	}

	/** With thenResort, the re-sort hint follows when this one is closed. */
	public static void showRemoteBtnEditGuide(final Context context, final View anchor, boolean thenResort) {
		show(context, anchor, R.string.text_guide_remote_edit, !thenResort ? null : new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showRemoteBtnReSortGuide(context, anchor);
			}
		});
	}

	public static void showRemoteBtnReSortGuide(Context context, View anchor) {
		show(context, anchor, R.string.text_guide_remote_resort, null);
	}

	/** On the security tab's list of alarms. */
	public static void showSecurityGuide(Context context, View anchor) {
		show(context, anchor, R.string.text_guide_security, null);
	}

	public static void showAddSceneGuide(Context context, View anchor) {
		show(context, anchor, R.string.scene_guide_add, null);
	}

	private static void show(Context context, View anchor, int textRes, PopupWindow.OnDismissListener next) {
		// The anchor row may be gone (empty list) or off screen by the time the hint is due.
		if (anchor == null || anchor.getWindowToken() == null) {
			return;
		}
		TextView text = new TextView(context);
		text.setText(textRes);
		text.setTextColor(Color.WHITE);
		text.setPadding(24, 16, 24, 16);
		text.setBackgroundColor(0xCC000000);
		PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(next);
		popup.showAsDropDown(anchor);
	}
}
