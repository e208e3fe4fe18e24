// Stand-in for the gateway SDK: the kinds of room buttons.
package com.gl;

public enum RoomButtonTypeDefine {
	KEY, WIFI_PLUG, FEEDBACK_SWITCH, FEEDBACK_CURTAIN, DOORLOCK, ONE_KEY_MACRO, AC_PANEL, STATIC_RC, DB_CODE_RC, CUSTOM_RC
}
