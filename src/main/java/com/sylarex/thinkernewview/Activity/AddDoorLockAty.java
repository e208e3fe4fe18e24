package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a door lock to the host. */
public class AddDoorLockAty extends AddSlaveBaseAty {

	@Override
	protected GlSlaveType slaveType() {
		return GlSlaveType.DOORLOCK;
	}
}
