// Stand-in for the gateway SDK: the answer to driving a door lock (state 0: opened, 1: not opened).
package com.gl;

public class GlDoorlockInfo {
	public byte mDoorlockState;

	GlDoorlockInfo(byte doorlockState) {
		mDoorlockState = doorlockState;
	}
}
