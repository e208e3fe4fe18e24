// Stand-in for the gateway SDK: the state the hosts and the phone keep, saved to the file gl_db (which backup and
// sharing carry). Lists are keyed by room id, "room/button", "room/button/key/state" or "host/macro".
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

class GlDb implements Serializable {
	final ArrayList<DevInfo> hosts = new ArrayList<DevInfo>();
	final HashMap<Integer, ArrayList<GlSlaveBaseDes>> slaves = new HashMap<Integer, ArrayList<GlSlaveBaseDes>>();
	final ArrayList<RoomInfo> rooms = new ArrayList<RoomInfo>();
	final HashMap<Integer, ArrayList<RoomButtonInfo>> buttons = new HashMap<Integer, ArrayList<RoomButtonInfo>>();
	final HashMap<String, ArrayList<RcKeyInfo>> keys = new HashMap<String, ArrayList<RcKeyInfo>>();
	final HashMap<String, RcKeyStateInfo> keyStates = new HashMap<String, RcKeyStateInfo>();
	final HashMap<String, ArrayList<QuickKeyInfo>> quickKeys = new HashMap<String, ArrayList<QuickKeyInfo>>();
	final HashMap<String, AcStateInfo> acStates = new HashMap<String, AcStateInfo>();
	final HashMap<String, ArrayList<GlMacroActionInfo>> macros = new HashMap<String, ArrayList<GlMacroActionInfo>>();
	final HashMap<Byte, ArrayList<GlGlobalMacroActionInfo>> globalMacros = new HashMap<Byte, ArrayList<GlGlobalMacroActionInfo>>();
	final HashMap<String, ArrayList<byte[]>> macroConditions = new HashMap<String, ArrayList<byte[]>>();
	GlPhoneInfo phoneInfo;
	boolean voiceAlarm;

	static <T> ArrayList<T> list(HashMap<?, ArrayList<T>> map, Object key) {
		ArrayList<T> list = map.get(key);
		return list != null ? list : new ArrayList<T>();
	}
}
