// Stand-in for the gateway SDK: a door-lock slave.
package com.gl;

public class GlSlaveDoorlockDes {
	private final GlSlaveBaseDes mSlaveCommand;

	GlSlaveDoorlockDes(GlSlaveBaseDes slaveCommand) {
		mSlaveCommand = slaveCommand;
	}

	public GlSlaveBaseDes getSlaveCommand() {
		return mSlaveCommand;
	}
}
