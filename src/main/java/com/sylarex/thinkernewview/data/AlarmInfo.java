package com.sylarex.thinkernewview.data;

/** One alarm reported by the gateway's security part. */
public class AlarmInfo {
	public int devId;

	public AlarmInfo(int devId) {
		this.devId = devId;
	}
}
