package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made on first use and kept in the settings, so it stays the same for this install. */
public class DeviceUuidFactory {
	private final String uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
		synchronized (DeviceUuidFactory.class) {
			String id = prefs.getString("device_uuid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("device_uuid", id).commit();
			}
			uuid = id;
		}
	}

	public String getUuid() {
		return uuid;
	}
}
