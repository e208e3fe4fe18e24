package com.sylarex.thinkernewview.util;

import android.content.Context;

import com.sylarex.thinkernewview.R;

/**
 * LeChange camera cloud. That cloud cannot be reached from this app, so each request tells the
 * user the service is not available and changes nothing.
 */
public class LeChangeCameraUtils {

	public static void userLogin(Context context, String username, boolean openShareList, boolean getCameras) {
		ToastUtils.show(context, R.string.text_lechange_unavailable);
	}

	public static void getLeChangeCameras(Context context) {
		ToastUtils.show(context, R.string.text_lechange_unavailable);
	}

	public static void addLeChagneDev(Context context, boolean isShare) {
		ToastUtils.show(context, R.string.text_lechange_unavailable);
	}
}
