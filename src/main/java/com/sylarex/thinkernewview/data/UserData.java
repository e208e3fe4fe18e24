package com.sylarex.thinkernewview.data;

import com.gl.GlUserCmdState;
import com.gl.GlUserLoginAckInfo;

/** The gateway's last answers to the account commands. */
public class UserData {
	public GlUserLoginAckInfo userLoginAckInfo;
	public GlUserCmdState userOperateCommonState;
}
