package com.sylarex.thinkernewview.util;

import android.content.Context;

import com.gl.DevInfo;
import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

/** Look-ups over the devices the gateway knows. */
public class DevInfoUtils {

	/** True when the server-address lookup placed this phone in mainland China (setting "region"). */
	public static boolean isMainLandUser(Context context) {
		return "cn".equals(context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE).getString("region", "cn"));
	}

	/** The bound or found device whose MD5 (hex) is md5, or null. */
	public static DevInfo getSocketBymd5(String md5) {
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (MD5Generator.bytes2String(dev.getDevMd5()).equals(md5)) {
				return dev;
			}
		}
		return null;
	}
}
