/*
 * Builds three parallel lists by walking each room except the current one and each of that room's
 * buttons: source room, button, and display name. On a pick, it adds a new button to the current
 * room with the source's type, subtype, name, quick-key flag, slave, MD5, pages and code info. It
 * reads the new button's id back, copies the source's RC keys and quick keys under that id, sets
 * result 10 and finishes.
 */
package com.sylarex.thinkernewview.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard page listing the buttons of the other rooms. Picking one copies it with its keys and
 * quick keys into the current room and returns result 10 (copied).
 */
public class RoomCopyChooseFrg extends RoomListPageFrg {

	/**
	 * Same indexes as the shown names, so one position finds both the source room and the button.
	 */
	private final List<RoomInfo> mFromRooms = new ArrayList<>();
	private final List<RoomButtonInfo> mButtons = new ArrayList<>();

	public RoomCopyChooseFrg() {
		super(R.string.copy_from_other_room);
	}

	@Override
	void loadList() {
		mFromRooms.clear();
		mButtons.clear();
		List<String> names = new ArrayList<>();
		// Rooms are matched by id, so the current room's own buttons are never offered.
		int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		for (RoomInfo room : GlobalVariable.mRoomInfoList) {
			if (room.getRoomId() == roomId) {
				continue;
			}
			for (RoomButtonInfo button : GlobalVariable.mRoomsHandle.getRoomButtonList(room.getRoomId())) {
				mFromRooms.add(room);
				mButtons.add(button);
				names.add(room.getRoomName() + " - " + button.getRoomButtonName());
			}
		}
		showNames(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int fromRoomId = mFromRooms.get(position).getRoomId();
		RoomButtonInfo src = mButtons.get(position);
		int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		// Learnt codes stay with the original, so the copy starts unlearnt.
		RoomButtonInfo copy = new RoomButtonInfo(0, RoomDeviceChooseAty.nextOrder(roomId), src.getRoomButtonType(),
				src.getRoomButtonSubtype(), src.getRoomButtonName(), false, "", src.getRoomButtonHasQuickKey(),
				(byte) 0, src.getRoomButtonSlaveId(), src.getRoomButtonDevMd5(), src.getRoomButtonRcPages(),
				src.getRoomButtonRcCarrier(), src.getRoomButtonRcCodeInfoNeedSave(), src.getRoomButtonRcCodeInfo());
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, copy);
		// The copy was built with id 0, so its real id is read from the last entry of the room's
		// button list after the add.
		ArrayList<RoomButtonInfo> list = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
		int buttonId = list.get(list.size() - 1).getRoomButtonId();
		// A null key list just means no keys are copied; quick keys are copied in list order.
		ArrayList<RcKeyInfo> keys = GlobalVariable.mRoomsHandle.getAllRcKeys(fromRoomId, src.getRoomButtonId());
		if (keys != null) {
			for (RcKeyInfo key : keys) {
				GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, key);
			}
		}
		for (QuickKeyInfo quickKey : GlobalVariable.mRoomsHandle.getButtonQuickKeyList(fromRoomId, src.getRoomButtonId())) {
			GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, quickKey);
		}
		// Finishing with result 10 tells the starting activity that this was a copy rather than a
		// new button.
		getActivity().setResult(10);
		getActivity().finish();
	}
}
