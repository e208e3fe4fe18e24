// Stand-in for the gateway SDK: the answer to adding a slave device.
package com.gl;

public class GlSlaveActAckInfo {
	public GlSlaveActState mAckState;
	private final GlSlaveType mSlaveType;

	GlSlaveActAckInfo(GlSlaveActState ackState, GlSlaveType slaveType) {
		mAckState = ackState;
		mSlaveType = slaveType;
	}

	public GlSlaveType getSlaveType() {
		return mSlaveType;
	}
}
