// Stand-in for the gateway SDK: receives the security pushes.
package com.gl;

public interface GlSecurityHandleObserver {
	/** A sensor of host devId raised an alarm. */
	void onAlarm(int devId);

	/** The phone-leave voice alarm switch is open or not; action 2 answers a change, 3 a question. */
	void onVoiceAlarmSwitch(boolean open, byte action);
}
