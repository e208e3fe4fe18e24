// Stand-in for the gateway SDK: the security part, which pushes alarms from the hosts' sensors.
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
}
