// Stand-in for the Tencent XG push SDK: there is no push server here, so registration hands out a token
// made for this device once and kept in the stand-in's own preferences, answered later on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
	public static void setPushNotificationBuilder(Context context, int id, XGCustomPushNotificationBuilder builder) {
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		final String result = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onSuccess(result, 0);
			}
		});
	}
}
