// Stand-in for the gateway SDK: the kinds of remotes. A button keeps the ordinal as its subtype byte: 0 is the plain
// key (RC_SUBTYPE_RESERVE, also where RcCodeCreateType ordinals 0-2 land), and 1 is the air conditioner the scene
// editors name with a temperature.
package com.gl;

public enum RcSubtype {
	RC_SUBTYPE_RESERVE, RC_SUBTYPE_AIR_CODE, RC_SUBTYPE_AIR, RC_SUBTYPE_TV, RC_SUBTYPE_STB, RC_SUBTYPE_IPTV,
	RC_SUBTYPE_CURTAIN, RC_SUBTYPE_FAN, RC_SUBTYPE_DVD, RC_SUBTYPE_CUSTOM, RC_SUBTYPE_AIR_CLEAR,
	RC_SUBTYPE_TV_CODE, RC_SUBTYPE_STB_CODE, RC_SUBTYPE_IPTV_CODE, RC_SUBTYPE_FAN_CODE, RC_SUBTYPE_DVD_CODE,
	BINTENG_CURTAIN, BINTENG_SOCKET, BINTENG_WINDOWS, BINTENG_GATE, BINTENG_LOCK, BINTENG_LIGHT
}
