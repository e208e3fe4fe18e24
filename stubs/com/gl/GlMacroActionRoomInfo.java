// Stand-in for the gateway SDK: one action to add to a host scene (macro): what to drive, how, and the delay.
package com.gl;

import java.io.Serializable;

public class GlMacroActionRoomInfo implements Serializable {
	final RoomInfo mRoom;
	final RoomButtonInfo mButton;
	final RcKeyInfo mKey;
	final Fb1ControlInfo mFb1Ctl;
	final boolean mFb1Rollback;
	final PlugCtrlState mPlugState;
	short mDelay;
	String mName;
	final byte[] mData;
	final byte mCurtainProgress;
	final AcPanelStateInfo mAcPanelState;

	public GlMacroActionRoomInfo(GlNormalAction action, byte count, RoomInfo room, RoomButtonInfo button, RcKeyInfo key,
			Fb1ControlInfo fb1Ctl, boolean fb1Rollback, PlugCtrlState plugState, short delay, String name, byte[] data,
			byte curtainProgress, AcPanelStateInfo acPanelState) {
		mRoom = room;
		mButton = button;
		mKey = key;
		mFb1Ctl = fb1Ctl;
		mFb1Rollback = fb1Rollback;
		mPlugState = plugState;
		mDelay = delay;
		mName = name;
		mData = data;
		mCurtainProgress = curtainProgress;
		mAcPanelState = acPanelState;
	}
}
