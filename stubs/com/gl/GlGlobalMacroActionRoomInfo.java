// Stand-in for the gateway SDK: one action to add to a global scene, which may drive rooms of several hosts.
package com.gl;

public class GlGlobalMacroActionRoomInfo extends GlMacroActionRoomInfo {
	final byte mGlobalMacroId;

	public GlGlobalMacroActionRoomInfo(byte globalMacroId, byte count, RoomInfo room, RoomButtonInfo button,
			RcKeyInfo key, Fb1ControlInfo fb1Ctl, boolean fb1Rollback, PlugCtrlState plugState, short delay,
			String name, byte[] data, byte curtainProgress, AcPanelStateInfo acPanelState) {
		super(GlNormalAction.ADD, count, room, button, key, fb1Ctl, fb1Rollback, plugState, delay, name, data,
				curtainProgress, acPanelState);
		mGlobalMacroId = globalMacroId;
	}
}
