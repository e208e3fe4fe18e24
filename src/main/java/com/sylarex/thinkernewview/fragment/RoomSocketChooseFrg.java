/*
 * Keeps only GL_DEV_PLUG devices from the bound and temporary list and shows their names. A tap
 * passes the socket's name and MD5 to RoomDeviceChooseAty.addRoomButton as a WIFI_PLUG button,
 * with zero subtype, slave id and pages, and a code info made of "null" strings and zeros.
 */
package com.sylarex.thinkernewview.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.RcCodeInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard page listing the Wi-Fi sockets the phone knows. Picking one adds a WIFI_PLUG button that
 * finds its socket again by MD5.
 */
public class RoomSocketChooseFrg extends RoomListPageFrg {

	/**
	 * Rebuilt on every loadList and indexed like the shown rows.
	 */
	private final List<DevInfo> mSockets = new ArrayList<>();

	public RoomSocketChooseFrg() {
		super(R.string.text_wifi_socket);
	}

	@Override
	void loadList() {
		mSockets.clear();
		List<String> names = new ArrayList<>();
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (dev.mDevType == GlDevType.GL_DEV_PLUG) {
				mSockets.add(dev);
				names.add(dev.getDevName());
			}
		}
		showNames(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DevInfo socket = mSockets.get(position);
		// No slave is involved, so the slave id is 0 and the MD5 alone identifies the socket.
		RoomDeviceChooseAty.addRoomButton(getActivity(), RoomButtonTypeDefine.WIFI_PLUG, (byte) 0, socket.getDevName(),
				(byte) 0, socket.getDevMd5(), (byte) 0, new RcCodeInfo("null", 0, 0, "null"));
	}
}
