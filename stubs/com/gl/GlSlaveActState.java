// Stand-in for the gateway SDK: the answer to a slave command.
package com.gl;

public enum GlSlaveActState {
	SLAVE_ACT_OK, SLAVE_ADD_FULL, SLAVE_ADD_EXIT, SLAVE_ACT_NOT_OK
}
