// Stand-in for the gateway SDK: the answer to an account command.
package com.gl;

public enum GlUserCmdState {
	USERCMD_STATE_ERR, USERCMD_STATE_OK, USERCMD_STATE_SESSION_ERR
}
