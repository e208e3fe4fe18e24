package com.sylarex.thinkernewview.socket;

import android.content.Intent;

import com.gl.GlDeviceHandleObserver;

/** Turns the gateway's host answers into broadcasts. */
public class DeviceHandle {
	private SmartService service;

	public GlDeviceHandleObserver glDeviceHandleObserver = new GlDeviceHandleObserver() {
		@Override
		public void onFindNewDevice() {
			// the add guide reloads getDiscoverDevList()
			service.sendBroadcast(new Intent("onFindNewDevice"));
		}

		@Override
		public void onDevListChanged() {
			service.sendBroadcast(new Intent("UpDataHost"));
		}

		@Override
		public void onFirmwareNeedUpdate() {
			// the main screen asks the user to update (MakeSuerFlagDialogAty)
			service.sendBroadcast(new Intent("FirmwareNeedUpdata"));
		}

		@Override
		public void onFirmwareUpdateResponse(boolean updated) {
			// the More tab's badge and the firmware screen read getNeedUpdateDevList() again
			service.sendBroadcast(new Intent(updated ? "UPDATE_DOWNLOAD_OK" : "UPDATE_VERSION_NEWEST"));
		}
	};

	public DeviceHandle(SmartService service) {
		this.service = service;
	}
}
