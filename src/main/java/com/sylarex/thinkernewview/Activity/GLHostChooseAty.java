package com.sylarex.thinkernewview.Activity;

import android.content.Intent;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the host of a room. Returns result 66 {POS}, the index in the same host list RoomAddAty
 * builds: the bound devices that can host a room, in gateway order.
 */
public class GLHostChooseAty extends ChooseListAty {

	@Override
	protected void init() {
		topbar.setTitleText(R.string.label_host);
		List<String> names = new ArrayList<String>();
		ArrayList<DevInfo> list = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
		if (list != null) {
			for (DevInfo dev : list) {
				switch (dev.mDevType) {
					case GL_DEV_THINKER:
					case GL_DEV_THINKER_MINI:
					case GL_DEV_THINKER_PRO:
					case GL_DEV_IR_CTRL:
					case GL_DEV_PM25:
						names.add(dev.getDevName());
						break;
					default:
						break;
				}
			}
		}
		show(names);
	}

	@Override
	protected void onPick(int position) {
		setResult(66, new Intent().putExtra("POS", position));
		finish();
	}
}
