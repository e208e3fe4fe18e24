// Stand-in for the gateway SDK: the answer to a login.
package com.gl;

public class GlUserLoginAckInfo {
	public GlLoginState mStatus;

	GlUserLoginAckInfo(GlLoginState status) {
		mStatus = status;
	}
}
