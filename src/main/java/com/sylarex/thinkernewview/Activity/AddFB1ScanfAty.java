package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a 1-, 2- or 3-gang wall switch or a 4-way IO module ("devType" 1-4) to the host. */
public class AddFB1ScanfAty extends AddSlaveBaseAty {
	private static final GlSlaveType[] TYPES = {GlSlaveType.FB1_1, GlSlaveType.FB1_2, GlSlaveType.FB1_3,
			GlSlaveType.IO_MODULA};

	@Override
	protected GlSlaveType slaveType() {
		return TYPES[getIntent().getIntExtra("devType", 1) - 1];
	}
}
