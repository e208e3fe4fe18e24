// Stand-in for the gateway SDK: a host (or other device) the phone knows.
package com.gl;

import java.io.Serializable;

public class DevInfo implements Serializable {
	public int mDevId;
	public String mDevName;
	public byte[] mDevMd5;
	public GlDevType mDevType;
	DevConnectState mDevLinkState = DevConnectState.DEV_CONNECT_NOT_YET;
	boolean mDevIsBindOpen;
	String mDevFirmware = SimulatedHosts.NEWEST_FIRMWARE;

	DevInfo(int devId, String devName, byte[] devMd5, GlDevType devType) {
		mDevId = devId;
		mDevName = devName;
		mDevMd5 = devMd5;
		mDevType = devType;
	}

	public int getDevId() {
		return mDevId;
	}

	public String getDevName() {
		return mDevName;
	}

	public byte[] getDevMd5() {
		return mDevMd5;
	}

	public GlDevType getDevType() {
		return mDevType;
	}

	public DevConnectState getDevLinkState() {
		return mDevLinkState;
	}

	/** The host asks to be bound to the phone's account when it is added. */
	public boolean getDevIsBindOpen() {
		return mDevIsBindOpen;
	}
}
