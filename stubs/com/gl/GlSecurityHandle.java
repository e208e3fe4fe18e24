// Stand-in for the gateway SDK: the security part, which pushes alarms from the hosts' sensors and keeps the
// phone-leave voice alarm switch (on, the host speaks a reminder when this phone leaves home).
package com.gl;

public class GlSecurityHandle {
	private final Api api;
	private GlSecurityHandleObserver observer;

	GlSecurityHandle(Api api) {
		this.api = api;
	}

	public void securityInit(GlSecurityHandleObserver observer) {
		this.observer = observer;
	}

	/** Test hook: a sensor of host devId trips, and the host pushes an alarm. */
	public void triggerAlarm(int devId) {
		api.answer(() -> observer.onAlarm(devId));
	}

	/** Turns the phone-leave voice alarm on or off; the answer gives the new state, as a change (action 2). */
	public void voiceAlarmSwitch(boolean open) {
		api.db.voiceAlarm = open;
		api.saveDb();
		api.answer(() -> observer.onVoiceAlarmSwitch(open, (byte) 2));
	}

	/** Asks for the phone-leave voice alarm switch; the answer gives the state, as a report (action 3). */
	public void voiceAlarmGet() {
		boolean open = api.db.voiceAlarm;
		api.answer(() -> observer.onVoiceAlarmSwitch(open, (byte) 3));
	}
}
