// Stand-in for the gateway SDK: the kinds of slave devices a host drives.
package com.gl;

public enum GlSlaveType {
	IO_MODULA, MACRO_KEY_1, MACRO_KEY_4, DOOR_SENSOR, IR_SENSOR, SECURITY_SOUND, RELAY, RELAY_BETTER, DOORLOCK,
	FB1_1, FB1_2, FB1_3, FB1_NEUTRAL_1, FB1_NEUTRAL_2, FB1_NEUTRAL_3, SECURITY_RC, CURTAIN, AC_PANEL
}
