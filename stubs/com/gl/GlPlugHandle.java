// Stand-in for the gateway SDK: Wi-Fi plugs, switched directly on the LAN (no answer comes back).
package com.gl;

public class GlPlugHandle {
	private final Api api;

	GlPlugHandle(Api api) {
		this.api = api;
	}

	public void init(GlPlugHandleObserver observer) {
	}

	/** Switches the outlets of a bound, reachable plug. */
	public void plugCtrl(int devId, PlugCtrlState state) {
		DevInfo plug = api.host(devId);
		if (plug != null && Api.reachable(plug)) {
			api.send(devId, "plug", state.bytes());
		}
	}
}
