package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the gangs of the wall switch in GlobalVariable.mCurrentRoomInfo.roomButtonInfo (its subtype
 * is the gang count, 1-4) for a scene action. A tap cycles a gang through not set / on / off; the
 * top-bar button returns result 61.
 */
public class ChooseFB1ExecuteAty extends ChooseListAty {
	protected static final String[] GANGS = {"A", "B", "C", "D"};
	protected int[] states;
	protected String[] stateNames;

	@Override
	protected void init() {
		stateNames = stateNames();
		states = new int[GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype()];
		topbar.setTitleText(R.string.text_choose_fb1);
		topbar.setrightText(R.string.confirm);
		topbar.setrightTextIsvisible(true);
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				Bundle bundle = new Bundle();
				bundle.putInt("position", getIntent().getIntExtra("position", 0));
				putStates(bundle);
				setResult(61, new Intent().putExtras(bundle));
				finish();
			}
		});
		refresh();
	}

	/** State 0 is always "not set". */
	protected String[] stateNames() {
		return new String[]{getString(R.string.text_no_setting), getString(R.string.text_lock_status_open),
				getString(R.string.text_switch_off)};
	}

	/** Extras as the editors read them: road 1 uses "fb1…", roads 2-4 "fb<road><gang>…". */
	protected void putStates(Bundle bundle) {
		int road = states.length;
		bundle.putBoolean("negation", false);
		bundle.putInt("road", road);
		for (int i = 0; i < road; i++) {
			String key = road == 1 ? "fb1" : "fb" + road + GANGS[i];
			bundle.putBoolean("is" + key + "Use", states[i] != 0);
			bundle.putInt(key + "State", states[i] == 1 ? 1 : 0);
			bundle.putString(key + "StateStr", GANGS[i] + ":" + stateNames[states[i]] + " ");
		}
	}

	private void refresh() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < states.length; i++) {
			names.add(GANGS[i] + ": " + stateNames[states[i]]);
		}
		show(names);
	}

	@Override
	protected void onPick(int position) {
		states[position] = (states[position] + 1) % stateNames.length;
		refresh();
	}
}
