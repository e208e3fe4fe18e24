package com.sylarex.thinkernewview.socket;

import android.content.Intent;

import com.gl.GlSecurityHandleObserver;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;

/**
 * Passes the gateway's alarms to AlarmInfoUtil, which lists them and shows the alarm button, and broadcasts the
 * phone-leave voice alarm switch as "voiceAlarmSwitchResponse" for the More tab's box.
 */
public class SecurityHandle {
	public GlSecurityHandleObserver glSecurityHandleObserver = new GlSecurityHandleObserver() {
		@Override
		public void onAlarm(int devId) {
			AlarmInfoUtil.getInstance(GlobalVariable.mSmartService).addAlarm(devId);
		}

		@Override
		public void onVoiceAlarmSwitch(boolean open, byte action) {
			Intent intent = new Intent("voiceAlarmSwitchResponse");
			intent.putExtra("alarmStatus", open);
			intent.putExtra("action", action);
			GlobalVariable.mSmartService.sendBroadcast(intent);
		}
	};
}
