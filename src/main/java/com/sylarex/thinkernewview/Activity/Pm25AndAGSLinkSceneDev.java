/*
 * Filters the bound and temporary device list down to the PM2.5 and CO/gas types. devs and the
 * shown names are filled in the same order, so a picked position maps straight to its device.
 */
package com.sylarex.thinkernewview.Activity;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the PM2.5 or gas sensor whose alarm triggers the linkage scene. Returns result 201.
 */
public class Pm25AndAGSLinkSceneDev extends ChooseListAty {
	private final List<DevInfo> devs = new ArrayList<DevInfo>();

	@Override
	protected void init() {
		topbar.setTitleText(R.string.devices_choose_device);
		List<String> names = new ArrayList<String>();
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (dev.mDevType == GlDevType.GL_DEV_PM25 || dev.mDevType == GlDevType.GL_DEV_COGAS) {
				devs.add(dev);
				names.add(dev.getDevName());
			}
		}
		show(names);
	}

	@Override
	protected void onPick(int position) {
		// The picked device is itself the condition source: slave id 0, compare 0 (an event of the
		// device) and value 0.
		LinkSylaRexConditionDev.addCondition(this, devs.get(position).getDevId(), (byte) 0, (byte) 0, (byte) 0);
	}
}
