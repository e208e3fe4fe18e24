// Stand-in for the gateway SDK: the answer to adding or deleting an action of a host scene.
package com.gl;

public class GlMacroActionActAckInfo {
	public GlMacroAckState mStateAck;

	public GlMacroActionActAckInfo(GlMacroAckState stateAck) {
		mStateAck = stateAck;
	}

	public GlMacroAckState getStateAck() {
		return mStateAck;
	}
}
