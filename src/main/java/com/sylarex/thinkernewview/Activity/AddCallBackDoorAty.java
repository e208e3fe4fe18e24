package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a door/window sensor to the host. */
public class AddCallBackDoorAty extends AddSlaveBaseAty {

	@Override
	protected GlSlaveType slaveType() {
		return GlSlaveType.DOOR_SENSOR;
	}
}
