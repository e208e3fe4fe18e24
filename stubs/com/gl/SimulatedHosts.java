// Stand-in for the gateway SDK: the hosts on the simulated LAN that discovery finds, and the slaves each drives.
package com.gl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimulatedHosts {
	/** Id, name, MD5 (of the serial number) and type of each host. Tests may read or change it. */
	public static final List<DevInfo> HOSTS = new ArrayList<DevInfo>(Arrays.asList(
			new DevInfo(1, "Thinker", Api.md5("GL-THINKER-0001"), GlDevType.GL_DEV_THINKER),
			new DevInfo(2, "Thinker mini", Api.md5("GL-MINI-0002"), GlDevType.GL_DEV_THINKER_MINI),
			new DevInfo(3, "Wi-Fi plug", Api.md5("GL-PLUG-0003"), GlDevType.GL_DEV_PLUG)));
	/** The firmware the maker published last. */
	public static final String NEWEST_FIRMWARE = "2.1.0";

	/** The Thinker asks to be bound to the account; the mini still runs older firmware. */
	static {
		HOSTS.get(0).mDevIsBindOpen = true;
		HOSTS.get(1).mDevFirmware = "1.9.0";
	}

	/** "host id/slave id" of the slaves that are switched off: offline while their host is on. Tests may change it. */
	public static final Set<String> SLAVES_OFF = new HashSet<String>();

	/** Whether someone presses the remote's key while a host studies; if not, the study times out. Tests may change it. */
	public static boolean remotePressed = true;

	/**
	 * The remote signal (a hex frame) each host hears when it listens for one, by host id: host 1 hears an air
	 * conditioner remote whose code is in the IR library. Tests may change it; a host with none hears nothing.
	 */
	public static final HashMap<Integer, String> SIGNALS = new HashMap<Integer, String>(Collections.singletonMap(1,
			"B24D011919"));

	/** The slaves paired with a host, which come along when the host is added. */
	static ArrayList<GlSlaveBaseDes> slaves(int devId) {
		ArrayList<GlSlaveBaseDes> list = new ArrayList<GlSlaveBaseDes>();
		if (devId == 1) {
			list.add(new GlSlaveBaseDes((byte) 1, "Relay", GlSlaveType.RELAY));
			list.add(new GlSlaveBaseDes((byte) 2, "Door lock", GlSlaveType.DOORLOCK));
			list.add(new GlSlaveBaseDes((byte) 3, "Wall switch", GlSlaveType.FB1_2));
		}
		return list;
	}
}
