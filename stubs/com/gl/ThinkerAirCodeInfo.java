// Stand-in for the gateway SDK: an air-conditioner code file kept inside a host.
package com.gl;

public class ThinkerAirCodeInfo {
	private byte mAirCtrlDevId;
	private int mAirKeyFileId;

	public byte getAirCtrlDevId() {
		return mAirCtrlDevId;
	}

	public int getAirKeyFileId() {
		return mAirKeyFileId;
	}
}
