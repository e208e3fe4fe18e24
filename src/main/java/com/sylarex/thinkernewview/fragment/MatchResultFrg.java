/*
 * Shows the format names of GlobalVariable.resultList. On a pick, it looks up the match's key file
 * in the IR library for the current remote type and passes it to SortListViewFrg.addCodeButton.
 * The list is rebuilt whenever a "matchListdatachange" broadcast arrives while the view exists.
 * Rows share indexes with resultList, so the list must not change between a redraw and a tap.
 */
package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IntelligentMatchBeen;
import com.sylarex.thinkernewview.util.ModelTableData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard page 9: the library codes smart match found (GlobalVariable.resultList, refreshed on
 * "matchListdatachange"). Picking one adds a code-library button.
 */
public class MatchResultFrg extends RoomListPageFrg {

	public MatchResultFrg() {
		super(R.string.room_match_results);
	}

	/**
	 * The receiver carries no data; loadList reads the global list afresh.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadList();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered before super.onCreateView runs loadList, and paired with the unregister in
		// onDestroyView, so the receiver lives exactly as long as the view.
		getActivity().registerReceiver(mReceiver, new IntentFilter("matchListdatachange"));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	@Override
	void loadList() {
		List<String> names = new ArrayList<>();
		// Names keep resultList's order, which is what lets onItemClick use the position as an
		// index into it.
		for (IntelligentMatchBeen match : GlobalVariable.resultList) {
			names.add(match.getFormatName());
		}
		showNames(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IntelligentMatchBeen match = GlobalVariable.resultList.get(position);
		// remoteType indexes both LIB_DEVICE_IDS and mRemoteNameArray, so it must lie in 0 to 3.
		int type = GlobalVariable.remoteType;
		ModelTableData model = new IRLibDBManager(getActivity()).getKeyfile(match.getFid(),
				SortListViewFrg.LIB_DEVICE_IDS[type]);
		SortListViewFrg.addCodeButton(getActivity(), type, GlobalVariable.mRemoteNameArray[type],
				match.getFormatString(), model.m_keyfile, model.m_key_sequence, match.getC3rv());
	}
}
