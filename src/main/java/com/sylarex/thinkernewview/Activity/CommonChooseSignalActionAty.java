/*
 * init keeps the allowed rooms, then a step counter moves one list through rooms, buttons and
 * states, and back() walks those steps in reverse. Picking a button publishes it and then
 * branches. A key returns at once. Plug, AC and wall-switch buttons show a state list here.
 * Curtains and other remotes open a sub-chooser, whose result onActivityResult passes on
 * unchanged. The last room picked is kept in GlobalVariable so the list scrolls to it next time.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.rc.ActivityRemoteControlChoose;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the device of a new scene action: room, then button, then its state. The room and button
 * are published in GlobalVariable.ItemExecuteData and mCurrentRoomInfo for the editor, which gets
 * 59 (a key, no state), 64 (plug), 107 (thermostat), or whatever the state chooser returned.
 */
public class CommonChooseSignalActionAty extends ChooseListAty {
	/**
	 * Bounds of the AC temperature rows: row 1 is 16 and row 15 is 30.
	 */
	private static final int AC_MIN_TEMP = 16, AC_MAX_TEMP = 30;
	private int step;// 0 rooms, 1 buttons, 2 states
	private final List<RoomInfo> rooms = new ArrayList<RoomInfo>();
	private final List<RoomButtonInfo> buttons = new ArrayList<RoomButtonInfo>();
	private RoomInfo room;
	private RoomButtonInfo button;

	@Override
	protected void init() {
		// A host scene can only drive the rooms of its own host; a global scene any room.
		boolean global = getIntent().getBooleanExtra("GLOBAL", false);
		for (RoomInfo info : GlobalVariable.mRoomsHandle.getRoomList()) {
			// Arrays.equals compares the MD5 bytes by content, so a room matches whenever its host
			// digest equals the scene host's.
			if (global || Arrays.equals(info.getHostDevMd5(), GlobalVariable.mSceneHost.getDevMd5())) {
				rooms.add(info);
			}
		}
		showRooms();
	}

	private void showRooms() {
		step = 0;
		topbar.setTitleText(R.string.label_choose_action);
		List<String> names = new ArrayList<String>();
		for (RoomInfo info : rooms) {
			names.add(info.getRoomName());
		}
		show(names);
		// The saved index comes from an earlier visit and can exceed the current room count, so it
		// is checked before scrolling.
		if (GlobalVariable.SceneAddRoomSelectIndex < names.size()) {
			listView.setSelection(GlobalVariable.SceneAddRoomSelectIndex);
		}
	}

	private void showButtons() {
		step = 1;
		// Rebuilt on each entry, including Back from the state list, so a list position always
		// indexes the button whose name is shown there.
		buttons.clear();
		List<String> names = new ArrayList<String>();
		for (RoomButtonInfo info : GlobalVariable.mRoomsHandle.getRoomButtonList(room.getRoomId())) {
			// Door locks and scene keys cannot be scene actions.
			if (info.getRoomButtonType() != RoomButtonTypeDefine.DOORLOCK
					&& info.getRoomButtonType() != RoomButtonTypeDefine.ONE_KEY_MACRO) {
				buttons.add(info);
				names.add(info.getRoomButtonName());
			}
		}
		show(names);
	}

	private void showStates(List<String> names) {
		step = 2;
		show(names);
	}

	@Override
	protected void back() {
		if (step == 2) {
			showButtons();
		} else if (step == 1) {
			showRooms();
		} else {
			finish();
		}
	}

	@Override
	protected void onPick(int position) {
		if (step == 0) {
			room = rooms.get(position);
			GlobalVariable.SceneAddRoomSelectIndex = position;
			showButtons();
		} else if (step == 1) {
			button = buttons.get(position);
			pickButton();
		} else {
			pickState(position);
		}
	}

	private void pickButton() {
		// Published before the switch so that every outcome, including a key's immediate return,
		// leaves the editor and the sub-choosers with this room and button.
		GlobalVariable.ItemExecuteData.mRoomInfo = room;
		GlobalVariable.ItemExecuteData.mButtonInfo = button;
		GlobalVariable.mCurrentRoomInfo.roomInfo = room;
		GlobalVariable.mCurrentRoomInfo.roomButtonInfo = button;
		GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(room.getRoomId(),
				button.getRoomButtonId());
		List<String> states = new ArrayList<String>();
		Intent intent = new Intent();
		switch (button.getRoomButtonType()) {
			case KEY:
				// A key needs no state, so result 59 carries no data.
				setResult(59);
				finish();
				return;
			case WIFI_PLUG:
				states.add(getString(R.string.text_lock_status_open));
				states.add(getString(R.string.text_switch_off));
				showStates(states);
				return;
			case AC_PANEL:
				states.add(getString(R.string.text_close));
				for (int t = AC_MIN_TEMP; t <= AC_MAX_TEMP; t++) {
					states.add(t + getString(R.string.text_irlib_temperature_letter));
				}
				showStates(states);
				return;
			case FEEDBACK_SWITCH:
				states.add(getString(R.string.devices_fb1_set));
				states.add(getString(R.string.devices_fb1_toggle));
				showStates(states);
				return;
			case FEEDBACK_CURTAIN:
				intent.setClass(this, ChooseCurtainExecuteAty.class);
				// A new curtain action starts at progress 0, which the curtain chooser shows as
				// closed 100%.
				intent.putExtra("curtainProgress", (byte) 0);
				break;
			default:
				// TV and set-top-box code remotes are flagged with TVSTB for the remote chooser.
				if (button.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC
						&& (button.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_STB_CODE.ordinal()
						|| button.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal())) {
					intent.putExtra("TVSTB", true);
				}
				intent.setClass(this, ActivityRemoteControlChoose.class);
				break;
		}
		// Curtain and remote sub-choosers both use request 59; onActivityResult does not look at
		// the request code.
		startActivityForResult(intent, 59);
	}

	private void pickState(int position) {
		Bundle bundle = new Bundle();
		switch (button.getRoomButtonType()) {
			case WIFI_PLUG:
				bundle.putInt("socketRoad", 1);
				bundle.putString("SwitchNoOff", position == 0 ? "ON" : "OFF");
				setResult(64, new Intent().putExtras(bundle));
				finish();
				break;
			case AC_PANEL:
				// Row 0 is "off", the others are temperatures; mode and speed stay automatic (0).
				bundle.putByte("mMode", (byte) 0);
				// Row 0 gives power off at temperature 0; row 5 gives power on at 16 + 5 - 1 = 20.
				bundle.putBoolean("power", position > 0);
				bundle.putByte("mSpeed", (byte) 0);
				bundle.putByte("mTemperature", (byte) (position > 0 ? AC_MIN_TEMP + position - 1 : 0));
				bundle.putByte("mRoomTemperature", (byte) 0);
				setResult(107, new Intent().putExtras(bundle));
				finish();
				break;
			default:// FEEDBACK_SWITCH: set each gang, or toggle gangs
				// Row 0 opens the per-gang chooser and row 1 the toggle chooser; either answers
				// through onActivityResult.
				Intent intent = new Intent(this, position == 0 ? ChooseFB1ExecuteAty.class : Fb1NegationStateChoose.class);
				startActivityForResult(intent, 87);
				break;
		}
	}

	/** Passes the state chooser's answer (6, 16, 61 or 105) on to the editor. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled sub-chooser leaves this screen on its current list. Any other code and its
		// data become this screen's result.
		if (resultCode != RESULT_CANCELED) {
			setResult(resultCode, data);
			finish();
		}
	}
}
