package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a scene panel to the host. */
public class AddSceneBoardAty extends AddSlaveBaseAty {

	@Override
	protected GlSlaveType slaveType() {
		return GlSlaveType.MACRO_KEY_4;
	}
}
