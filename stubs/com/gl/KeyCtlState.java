// Stand-in for the gateway SDK: the state of a key (direction pad side).
package com.gl;

public enum KeyCtlState {
	CTL_STATE_NOTHING, CTL_STATE_LEFT, CTL_STATE_RIGHT, CTL_STATE_UP, CTL_STATE_DOWN, CTL_STATE_CENTER
}
