// Stand-in for the gateway SDK: a relay slave (it can carry IR and RF for a room).
package com.gl;

public class GlSlaveRelayDes {
	private final GlSlaveBaseDes mSlaveCommand;

	GlSlaveRelayDes(GlSlaveBaseDes slaveCommand) {
		mSlaveCommand = slaveCommand;
	}

	public GlSlaveBaseDes getSlaveCommand() {
		return mSlaveCommand;
	}
}
