// Stand-in for the gateway SDK: a bound host with newer firmware waiting.
package com.gl;

public class NeedUpDevInfo {
	public final int mDevId;
	public final String mDevName;
	public final String mCurVersion;
	public final String mNewVersion;

	NeedUpDevInfo(DevInfo host) {
		mDevId = host.mDevId;
		mDevName = host.mDevName;
		mCurVersion = host.mDevFirmware;
		mNewVersion = SimulatedHosts.NEWEST_FIRMWARE;
	}
}
