package com.sylarex.thinkernewview.data;

import com.gl.GlDoorlockInfo;
import com.gl.GlSlaveActAckInfo;
import com.gl.GlSlaveDoorlockDes;
import com.gl.GlSlaveFb1Des;

/** The gateway's last answers about its slave devices. */
public class DeviceData {
	public GlSlaveDoorlockDes doorLock;
	public GlSlaveFb1Des fb1;
	public GlDoorlockInfo glDoorlockInfo;
	public GlSlaveActAckInfo responseThinkerSlaveActAckInfo;
}
