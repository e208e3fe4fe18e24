package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Brand 32 only: its customer portal pages. Not used by this build's brand. */
public class DianXinOemUtils {
	private static DianXinOemUtils instance;
	private final Context context;

	private DianXinOemUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DianXinOemUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DianXinOemUtils(context);
		}
		return instance;
	}

	/** Whether device discovery may run; it always may. */
	public boolean ReadTime() {
		return true;
	}

	/** Opens a portal page in the browser. */
	public void startDianXinFeedback(String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
