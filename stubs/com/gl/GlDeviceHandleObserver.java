// Stand-in for the gateway SDK: receives the host-list answers.
package com.gl;

public interface GlDeviceHandleObserver {
	/** Discovery found hosts; getDiscoverDevList holds them. */
	void onFindNewDevice();

	/** A host was added; getBindAndTempDevList holds it. */
	void onDevListChanged();

	/** A bound host runs older firmware than the newest; getNeedUpdateDevList holds it. */
	void onFirmwareNeedUpdate();

	/** A host answered devFirmwareUpdate: updated, or it had the newest firmware already. */
	void onFirmwareUpdateResponse(boolean updated);
}
