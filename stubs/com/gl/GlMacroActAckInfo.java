// Stand-in for the gateway SDK: the answer to running a scene.
package com.gl;

public class GlMacroActAckInfo {
	private final GlMacroAckState mAckState;

	GlMacroActAckInfo(GlMacroAckState ackState) {
		mAckState = ackState;
	}

	public GlMacroAckState getAckState() {
		return mAckState;
	}
}
