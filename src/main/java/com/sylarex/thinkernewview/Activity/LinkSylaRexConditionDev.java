package com.sylarex.thinkernewview.Activity;

import android.app.Activity;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveBaseDes;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the slave device of the scene host (sensor, panel, remote, wall switch…) whose event
 * triggers the linkage scene, for the "conditionType" chosen before. Returns result 201.
 */
public class LinkSylaRexConditionDev extends ChooseListAty {
	private List<GlSlaveBaseDes> slaves;

	@Override
	protected void init() {
		topbar.setTitleText(R.string.devices_choose_device);
		slaves = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost.getDevId());
		List<String> names = new ArrayList<String>();
		for (GlSlaveBaseDes slave : slaves) {
			names.add(slave.getSlaveName());
		}
		show(names);
	}

	@Override
	protected void onPick(int position) {
		addCondition(this, GlobalVariable.mSceneHost.getDevId(), slaves.get(position).getSlaveId(), (byte) 0, (byte) 0);
	}

	/**
	 * Stores the condition of the current linkage scene (scene host, mCurrentRoomInfo.macroId) on the
	 * gateway and closes the screen with result 201. compare: 0 an event of the device, 1 above value,
	 * 2 below value.
	 */
	static void addCondition(Activity aty, int condDevId, byte slaveId, byte compare, byte value) {
		GlobalVariable.mMacroHandle.macroConditionAdd(GlobalVariable.mSceneHost.getDevId(),
				GlobalVariable.mCurrentRoomInfo.macroId, (byte) aty.getIntent().getIntExtra("conditionType", 0),
				condDevId, slaveId, compare, value);
		aty.setResult(201);
		aty.finish();
	}
}
