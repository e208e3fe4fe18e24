// Stand-in for the Umeng analytics SDK: there is no analytics service here, so events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEventValue(Context context, String event, Map<String, String> values, int value) {
		Log.d(TAG, "event " + event + " " + values + " " + value);
	}
}
