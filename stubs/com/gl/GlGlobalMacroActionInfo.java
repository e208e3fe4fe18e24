// Stand-in for the gateway SDK: an action stored in a global scene, with the host that carries it out.
package com.gl;

import java.io.Serializable;

public class GlGlobalMacroActionInfo implements Serializable {
	final byte mActionId;
	private final int mDevId;
	final GlGlobalMacroActionRoomInfo mAction;

	GlGlobalMacroActionInfo(byte actionId, int devId, GlGlobalMacroActionRoomInfo action) {
		mActionId = actionId;
		mDevId = devId;
		mAction = action;
	}

	public int getGlobalMacroDevId() {
		return mDevId;
	}

	public String getGlobalMacroActionName() {
		return mAction.mName;
	}

	public short getGlobalMacroActionDelay() {
		return mAction.mDelay;
	}
}
