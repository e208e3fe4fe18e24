package com.sylarex.thinkernewview.fragment;

import com.gl.DevInfo;
import com.gl.GlDevType;

/** Device tab, Wi-Fi sockets: each bound socket with its connection state. */
public class DeviceSocketFragment extends DeviceSylarexFragment {

	@Override
	protected boolean shows(DevInfo dev) {
		return dev.mDevType == GlDevType.GL_DEV_PLUG;
	}
}
