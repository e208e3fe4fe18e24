// Stand-in for the gateway SDK: receives the slave-device answers.
package com.gl;

import java.util.List;

public interface GlSlaveHandleObserver {
	void onSlaveStateResponse(int devId, List<GlSlaveBaseDes> slaves);

	void onSlaveActResponse(GlSlaveActAckInfo ackInfo);

	void onDoorlockResponse(GlDoorlockInfo doorlockInfo);

	void onFb1ControlResponse();

	void onCurtainControlResponse();
}
