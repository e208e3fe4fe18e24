// Stand-in for the gateway SDK: the hosts: the bound list, discovery on the simulated LAN, and the phone's screen
// (kept with the remote layouts so a restore on another phone can rescale them).
package com.gl;

import android.util.Log;

import java.util.ArrayList;

public class GlDeviceHandle {
	private final Api api;
	private GlDeviceHandleObserver observer;
	private final ArrayList<DevInfo> found = new ArrayList<DevInfo>();
	private final Runnable discover = this::discover;

	GlDeviceHandle(Api api) {
		this.api = api;
	}

	public void init(GlDeviceHandleObserver observer) {
		this.observer = observer;
	}

	/** The bound hosts, each local when it is on the simulated LAN and offline otherwise. */
	public ArrayList<DevInfo> getBindAndTempDevList() {
		ArrayList<DevInfo> list = new ArrayList<DevInfo>();
		for (DevInfo host : api.db.hosts) {
			DevInfo copy = Api.copy(host);
			copy.mDevLinkState = Api.reachable(host) ? DevConnectState.DEV_CONNECT_LOCAL : DevConnectState.DEV_CONNECT_NOT_YET;
			list.add(copy);
		}
		return list;
	}

	public ArrayList<DevInfo> getDiscoverDevList() {
		return Api.copy(found);
	}

	/** The bound hosts that run older firmware than the newest. */
	public ArrayList<NeedUpDevInfo> getNeedUpdateDevList() {
		ArrayList<NeedUpDevInfo> list = new ArrayList<NeedUpDevInfo>();
		for (DevInfo host : api.db.hosts) {
			if (!SimulatedHosts.NEWEST_FIRMWARE.equals(host.mDevFirmware)) {
				list.add(new NeedUpDevInfo(host));
			}
		}
		return list;
	}

	/**
	 * A reachable bound host downloads and installs the newest firmware, and answers once it runs it (at once
	 * when it had it already). An unreachable host does not answer.
	 */
	public void devFirmwareUpdate(int devId) {
		DevInfo host = api.host(devId);
		if (host == null || !Api.reachable(host)) {
			return;
		}
		boolean old = !SimulatedHosts.NEWEST_FIRMWARE.equals(host.mDevFirmware);
		api.handler.postDelayed(() -> {
			host.mDevFirmware = SimulatedHosts.NEWEST_FIRMWARE;
			api.saveDb();
			observer.onFirmwareUpdateResponse(old);
		}, old ? Api.STUDY_DELAY : Api.ANSWER_DELAY);
	}

	public GlPhoneInfo glGetPhoneInfo() {
		return Api.copy(api.db.phoneInfo);
	}

	public void glUpdatePhoneInfo(GlPhoneInfo phoneInfo) {
		api.db.phoneInfo = Api.copy(phoneInfo);
		api.saveDb();
	}

	public void startDiscoverDevice() {
		api.handler.removeCallbacks(discover);
		api.handler.postDelayed(discover, Api.DISCOVER_DELAY);
	}

	public void stopDiscoverDevice() {
		api.handler.removeCallbacks(discover);
	}

	/** Gives a new device the Wi-Fi it is to join; once on the LAN, discovery finds it. */
	public void configDevWifi(String ssid, String password, int devType) {
		Log.i("GlDeviceHandle", "device type " + devType + " joins Wi-Fi " + ssid);
		startDiscoverDevice();
	}

	/** Binds a found host, with the slaves paired to it; a host with older firmware says so. */
	public void addDev(int devId) {
		for (DevInfo host : found) {
			if (host.mDevId == devId && api.host(devId) == null) {
				api.db.hosts.add(Api.copy(host));
				api.db.slaves.put(devId, SimulatedHosts.slaves(devId));
				api.saveDb();
			}
		}
		api.answer(() -> observer.onDevListChanged());
		DevInfo added = api.host(devId);
		if (added != null && !SimulatedHosts.NEWEST_FIRMWARE.equals(added.mDevFirmware)) {
			api.answer(() -> observer.onFirmwareNeedUpdate());
		}
	}

	/** The simulated hosts not bound yet answer the search. */
	private void discover() {
		found.clear();
		for (DevInfo host : SimulatedHosts.HOSTS) {
			if (api.host(host.mDevMd5) == null) {
				DevInfo copy = Api.copy(host);
				copy.mDevLinkState = DevConnectState.DEV_CONNECT_LOCAL;
				found.add(copy);
			}
		}
		observer.onFindNewDevice();
	}
}
