package com.sylarex.thinkernewview.socket;

import com.gl.GlSecurityHandleObserver;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;

/** Passes the gateway's alarms to AlarmInfoUtil, which lists them and shows the alarm button. */
public class SecurityHandle {
	public GlSecurityHandleObserver glSecurityHandleObserver = new GlSecurityHandleObserver() {
		@Override
		public void onAlarm(int devId) {
			AlarmInfoUtil.getInstance(GlobalVariable.mSmartService).addAlarm(devId);
		}
	};
}
