package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.RcCodeInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wizard page listing the current host's slave devices of some kinds (FB1 switches, door locks,
 * scene keys, curtains, thermostats). Picking one adds a button of the page's type for it.
 */
@SuppressLint("ValidFragment")
public class RoomSlaveChooseFrg extends RoomListPageFrg {

	private final RoomButtonTypeDefine mType;
	private final List<GlSlaveType> mKinds;
	private final List<GlSlaveBaseDes> mSlaves = new ArrayList<>();

	public RoomSlaveChooseFrg(RoomButtonTypeDefine type, int titleRes, GlSlaveType... kinds) {
		super(titleRes);
		mType = type;
		mKinds = Arrays.asList(kinds);
	}

	@Override
	void loadList() {
		mSlaves.clear();
		List<String> names = new ArrayList<>();
		// The page may be built next to the Wi-Fi socket page, which needs no host.
		if (GlobalVariable.mCurrentHost != null) {
			for (GlSlaveBaseDes slave : GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mCurrentHost.getDevId())) {
				if (mKinds.contains(slave.mSlaveType)) {
					mSlaves.add(slave);
					names.add(slave.getSlaveName());
				}
			}
		}
		showNames(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GlSlaveBaseDes slave = mSlaves.get(position);
		RoomDeviceChooseAty.addRoomButton(getActivity(), mType, switchCount(slave.mSlaveType), slave.getSlaveName(),
				slave.getSlaveId(), new byte[16], (byte) 0, new RcCodeInfo("null", 0, 0, "null"));
	}

	/** An FB1 button's subtype is its number of switches (4 for an IO module); others use 0. */
	private static byte switchCount(GlSlaveType type) {
		switch (type) {
			case FB1_1:
			case FB1_NEUTRAL_1:
				return 1;
			case FB1_2:
			case FB1_NEUTRAL_2:
				return 2;
			case FB1_3:
			case FB1_NEUTRAL_3:
				return 3;
			case IO_MODULA:
				return 4;
			default:
				return 0;
		}
	}
}
