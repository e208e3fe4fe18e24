// Stand-in for the gateway SDK: the kinds of devices.
package com.gl;

public enum GlDevType {
	GL_DEV_THINKER, GL_DEV_THINKER_MINI, GL_DEV_THINKER_PRO, GL_DEV_IR_CTRL, GL_DEV_PM25, GL_DEV_COGAS, GL_DEV_PLUG
}
