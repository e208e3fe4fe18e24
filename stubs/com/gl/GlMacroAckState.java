// Stand-in for the gateway SDK: the answer to a scene (macro) command.
package com.gl;

public enum GlMacroAckState {
	OK, ERR, RUNNING_OR_FULL
}
