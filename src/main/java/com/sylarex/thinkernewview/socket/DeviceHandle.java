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
	};

	public DeviceHandle(SmartService service) {
		this.service = service;
	}
}
