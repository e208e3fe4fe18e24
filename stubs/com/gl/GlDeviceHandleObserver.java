// Stand-in for the gateway SDK: receives the host-list answers.
package com.gl;

public interface GlDeviceHandleObserver {
	/** Discovery found hosts; getDiscoverDevList holds them. */
	void onFindNewDevice();

	/** A host was added; getBindAndTempDevList holds it. */
	void onDevListChanged();
}
