package com.sylarex.thinkernewview.Activity;

import android.os.Bundle;

import com.sylarex.thinkernewview.R;

/**
 * Picks the gangs a scene action toggles. Returns result 61 with "negation" and fb1a..fb1d.
 */
public class Fb1NegationStateChoose extends ChooseFB1ExecuteAty {

	@Override
	protected String[] stateNames() {
		return new String[]{getString(R.string.text_no_setting), getString(R.string.devices_fb1_toggle)};
	}

	@Override
	protected void putStates(Bundle bundle) {
		bundle.putBoolean("negation", true);
		for (int i = 0; i < states.length; i++) {
			bundle.putBoolean("fb1" + GANGS[i].toLowerCase(), states[i] != 0);
		}
	}
}
