package com.sylarex.thinkernewview.Activity;

import com.gl.GlSlaveType;

/** Adds a security remote (both models, "devType" 1 and 2) to the host. */
public class AddSecurityRemoteAty extends AddSlaveBaseAty {

	@Override
	protected GlSlaveType slaveType() {
		return GlSlaveType.SECURITY_RC;
	}
}
