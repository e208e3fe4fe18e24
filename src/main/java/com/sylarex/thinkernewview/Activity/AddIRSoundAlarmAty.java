package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a motion sensor ("slaveType" IR) or a sound and light alarm ("Sound") to the host. */
public class AddIRSoundAlarmAty extends AddSlaveBaseAty {

	@Override
	protected GlSlaveType slaveType() {
		return "IR".equals(getIntent().getStringExtra("slaveType")) ? GlSlaveType.IR_SENSOR : GlSlaveType.SECURITY_SOUND;
	}
}
