package com.sylarex.thinkernewview.fragment;

import android.support.v4.app.Fragment;

/**
 * Landscape room tab. MainActivity only falls back to it when the portrait RoomChooseFragment is
 * missing, and never creates one, so it has no view and nothing to update.
 */
public class LandRoomChooseFragment extends Fragment {

	public void RCFragment(boolean isCopy) {
	}

	public void AddCamera() {
	}
}
