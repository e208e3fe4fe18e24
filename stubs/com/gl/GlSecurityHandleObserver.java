// Stand-in for the gateway SDK: receives the security pushes.
package com.gl;

public interface GlSecurityHandleObserver {
	/** A sensor of host devId raised an alarm. */
	void onAlarm(int devId);
}
