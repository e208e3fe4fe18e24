package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gl.DevInfo;
import com.sylarex.thinkernewview.data.AlarmInfo;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Keeps the gateway's alarms in GlobalVariable.alarmInfos and shows the main screen's alarm button. Alarms arriving
 * close together (several sensors of one event) show the button once, after a short timer.
 */
public class AlarmInfoUtil {
	private static final long SHOW_DELAY = 500;
	private static AlarmInfoUtil instance;
	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable showButton = new Runnable() {
		@Override
		public void run() {
			context.sendBroadcast(new Intent("showAlarmBtn"));
		}
	};

	public static synchronized AlarmInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmInfoUtil();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void addAlarm(int devId) {
		GlobalVariable.alarmInfos.add(new AlarmInfo(devId));
		handler.removeCallbacks(showButton);
		handler.postDelayed(showButton, SHOW_DELAY);
	}

	public void stopTimer() {
		handler.removeCallbacks(showButton);
	}

	/** The name of the host that raised an alarm; a host the device list does not know is shown by its id. */
	public static String hostName(int devId) {
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (dev.getDevId() == devId) {
				return dev.getDevName();
			}
		}
		return String.valueOf(devId);
	}
}
