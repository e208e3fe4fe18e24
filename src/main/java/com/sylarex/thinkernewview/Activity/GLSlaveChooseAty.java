package com.sylarex.thinkernewview.Activity;

import android.content.Intent;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveRelayDes;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the IR/RF controller ("TYPE" IRRF) or the environment sensor ("TYPE" ENV) of a room: row 0
 * is the room's host (GlobalVariable.mCurrentRoomInfo.roomDeviceID), the others its relay slaves.
 * Returns result 81 {position, HOST_ID, HOST_NAME} or {position, SLAVE_ID, SLAVE_NAME}; HOST_ID is 0,
 * the id by which a room names the host itself.
 */
public class GLSlaveChooseAty extends ChooseListAty {
	private DevInfo host;
	private ArrayList<GlSlaveRelayDes> relays;

	@Override
	protected void init() {
		topbar.setTitleText("ENV".equals(getIntent().getStringExtra("TYPE")) ? R.string.label_env_device
				: R.string.label_ir_device);
		int devId = GlobalVariable.mCurrentRoomInfo.roomDeviceID;
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (dev.getDevId() == devId) {
				host = dev;
				break;
			}
		}
		relays = GlobalVariable.mSlaveHandle.thinkerGetRelayList(devId);
		List<String> names = new ArrayList<String>();
		names.add(host.getDevName());
		for (GlSlaveRelayDes relay : relays) {
			names.add(relay.getSlaveCommand().getSlaveName());
		}
		show(names);
	}

	@Override
	protected void onPick(int position) {
		Intent data = new Intent().putExtra("position", position);
		if (position == 0) {
			data.putExtra("HOST_ID", (byte) 0);
			data.putExtra("HOST_NAME", host.getDevName());
		} else {
			GlSlaveBaseDes slave = relays.get(position - 1).getSlaveCommand();
			data.putExtra("SLAVE_ID", slave.getSlaveId());
			data.putExtra("SLAVE_NAME", slave.getSlaveName());
		}
		setResult(81, data);
		finish();
	}
}
