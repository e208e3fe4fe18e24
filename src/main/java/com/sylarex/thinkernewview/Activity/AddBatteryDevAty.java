package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a battery relay to the host. */
public class AddBatteryDevAty extends AddSlaveBaseAty {

	@Override
	protected GlSlaveType slaveType() {
		return GlSlaveType.RELAY_BETTER;
	}
}
