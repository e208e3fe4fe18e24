package com.sylarex.thinkernewview.data;

import com.gl.GlGlobalMacroActionAckInfo;
import com.gl.GlMacroActAckInfo;
import com.gl.GlMacroActionActAckInfo;
import com.gl.GlMacroActionInfo;

import java.util.ArrayList;

/** The gateway's last answers to the scene (macro) commands. */
public class MacroCallBack {
	public int devId;
	/** The scene ids of host devId. */
	public byte[] macroIdList = new byte[0];
	public GlMacroActAckInfo glMacroActAckInfo;
	public GlMacroActionActAckInfo glMacroActionActAckInfo;
	public GlGlobalMacroActionAckInfo glGlobalMacroActionAckInfo;
	public ArrayList<GlMacroActionInfo> glMacroActionInfoList = new ArrayList<GlMacroActionInfo>();
}
