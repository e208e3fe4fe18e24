// Stand-in for the gateway SDK: an FB1 wall-switch (or IO module) slave.
package com.gl;

public class GlSlaveFb1Des {
	private final GlSlaveBaseDes mSlaveCommand;

	GlSlaveFb1Des(GlSlaveBaseDes slaveCommand) {
		mSlaveCommand = slaveCommand;
	}

	public GlSlaveBaseDes getSlaveCommand() {
		return mSlaveCommand;
	}
}
