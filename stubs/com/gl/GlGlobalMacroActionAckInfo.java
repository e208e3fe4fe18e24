// Stand-in for the gateway SDK: the answer to adding or deleting an action of a global scene.
package com.gl;

public class GlGlobalMacroActionAckInfo {
	private final GlMacroAckState mAckState;

	GlGlobalMacroActionAckInfo(GlMacroAckState ackState) {
		mAckState = ackState;
	}

	public GlMacroAckState getAckState() {
		return mAckState;
	}
}
