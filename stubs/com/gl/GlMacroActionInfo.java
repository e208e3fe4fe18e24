// Stand-in for the gateway SDK: an action stored in a host scene (macro).
package com.gl;

import java.io.Serializable;

public class GlMacroActionInfo implements Serializable {
	final byte mActionId;
	final GlMacroActionRoomInfo mAction;

	GlMacroActionInfo(byte actionId, GlMacroActionRoomInfo action) {
		mActionId = actionId;
		mAction = action;
	}

	public byte getActionId() {
		return mActionId;
	}

	public String getActionName() {
		return mAction.mName;
	}

	public short getActionDelay() {
		return mAction.mDelay;
	}
}
