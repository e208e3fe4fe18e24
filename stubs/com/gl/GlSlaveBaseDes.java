// Stand-in for the gateway SDK: a slave device of a host.
package com.gl;

import java.io.Serializable;

public class GlSlaveBaseDes implements Serializable {
	private final byte mSlaveId;
	private final String mSlaveName;
	public GlSlaveType mSlaveType;
	boolean mSlaveOnline;

	GlSlaveBaseDes(byte slaveId, String slaveName, GlSlaveType slaveType) {
		mSlaveId = slaveId;
		mSlaveName = slaveName;
		mSlaveType = slaveType;
	}

	public byte getSlaveId() {
		return mSlaveId;
	}

	public String getSlaveName() {
		return mSlaveName;
	}

	public boolean getSlaveOnline() {
		return mSlaveOnline;
	}
}
