/*
 * Mutable record for one scene action, with public fields filled by the editors and read back
 * through getters. The key info, the AC panel state and a 15-byte data buffer are created up
 * front, so they are non-null from the start.
 */
package com.sylarex.thinkernewview.data;

import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlMacroActionInfo;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.views.BaseView;

import java.util.ArrayList;

/** One action row of a scene: the device, what it does and its delay. */
public class ExecuteItem {
	public RoomInfo mRoomInfo;
	public RoomButtonInfo mButtonInfo;
	public String ShowName = "";
	public String mActionName = "";
	public boolean isOk, oldDataFlag, isSceneAction;
	public boolean carryOutIconFlag, failIconFlag, successIconFlag;
	/**
	 * All default to 0, and the booleans above to false, until an editor sets them.
	 */
	public int ActionFlag, edit, delayTime;
	// every row is sent with a key, also plug, switch and curtain rows
	public RcKeyInfo keyInfo = new RcKeyInfo(0, KeyCtlType.CTL_AUTO, "", 0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
	public BaseView baseView;
	public ArrayList<RcKeyInfo> rckeyArrayList = new ArrayList<RcKeyInfo>();
	public Fb1ControlInfo fb1CtlInfo;
	public boolean mFb1Rollback;
	public PlugCtrlState plugState;
	public byte curtainProgress;
	public AcPanelStateInfo mAcPanelState = new AcPanelStateInfo();
	public byte[] data = new byte[15];
	public GlMacroActionInfo glMacroActionInfo;
	public GlGlobalMacroActionInfo glGlobalMacroActionInfo;
	/**
	 * Private, unlike the other fields; reached only through getDevId and setDevId, and 0 by
	 * default.
	 */
	private int devId;

	/**
	 * getmRoomInfo and getRoomInfo both return the same mRoomInfo field.
	 */
	public RoomInfo getmRoomInfo() {
		return mRoomInfo;
	}

	public RoomInfo getRoomInfo() {
		return mRoomInfo;
	}

	public RoomButtonInfo getmButtonInfo() {
		return mButtonInfo;
	}

	public RcKeyInfo getKeyInfo() {
		return keyInfo;
	}

	public Fb1ControlInfo getFb1CtlInfo() {
		return fb1CtlInfo;
	}

	public PlugCtrlState getPlugState() {
		return plugState;
	}

	public int getEdit() {
		return edit;
	}

	public String getmActionName() {
		return mActionName;
	}

	/**
	 * Returns the live array, so writes through it change this item.
	 */
	public byte[] getData() {
		return data;
	}

	public int getDevId() {
		return devId;
	}

	public void setDevId(int devId) {
		this.devId = devId;
	}
}
