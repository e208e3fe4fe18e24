/*
 * Builds the pick list from the bound and temporary devices whose type matches the "isPm25" extra.
 * devs and the shown names are kept in the same order. The result code tells the caller which kind
 * was picked, and the extra carries that device's md5.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a PM2.5 sensor ("isPm25" true, result 103) or a CO gas sensor (result 104) among the bound
 * devices; the result carries its "md5".
 */
public class GLCoAGSAndPm25ChooseAty extends ChooseListAty {
	private final List<DevInfo> devs = new ArrayList<DevInfo>();
	private boolean isPm25;

	@Override
	protected void init() {
		isPm25 = getIntent().getBooleanExtra("isPm25", false);
		topbar.setTitleText(isPm25 ? R.string.label_pm25_device : R.string.label_coags_device);
		// A missing "isPm25" extra means false, so the screen then lists CO gas sensors.
		GlDevType type = isPm25 ? GlDevType.GL_DEV_PM25 : GlDevType.GL_DEV_COGAS;
		List<String> names = new ArrayList<String>();
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (dev.mDevType == type) {
				devs.add(dev);
				names.add(dev.getDevName());
			}
		}
		show(names);
	}

	@Override
	protected void onPick(int position) {
		// The picked position indexes devs because devs and names were filled in the same loop.
		setResult(isPm25 ? 103 : 104, new Intent().putExtra("md5", devs.get(position).getDevMd5()));
		finish();
	}
}
