/*
 * Lists the bound and temporary devices that pass shows(), as one text row per device plus one
 * indented row for each slave of a host. A second list maps each row back to its device. Each
 * resume reloads both lists from GlobalVariable and notifies the adapter. A tap looks up the row's
 * device; if it is a host, the tap stores it in GlobalVariable.mDeviceHost and opens
 * AddOtherDevAty. DeviceSocketFragment changes only the filter.
 */
package com.sylarex.thinkernewview.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.AddOtherDevAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlSlaveBaseDes;

import java.util.ArrayList;
import java.util.List;

/**
 * Device tab, own devices: each bound device with its connection state, and under each host its
 * slave devices. Tapping a host's row opens AddOtherDevAty to add a slave to it.
 */
public class DeviceSylarexFragment extends Fragment {
	/**
	 * rows and rowDevs always grow together, so index i of rowDevs is the device that row i
	 * belongs to; a slave row maps to its host.
	 */
	protected final List<String> rows = new ArrayList<String>();
	private final List<DevInfo> rowDevs = new ArrayList<DevInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The adapter is built on rows itself, so load() refills that same list and
		// notifyDataSetChanged() is enough to redraw.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPick(position);
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps connection states and slave lists as the device handles
		// report them when the page comes back into view.
		refresh();
	}

	/**
	 * Needs onCreateView to have run first, since adapter is only set there.
	 */
	protected void refresh() {
		load();
		adapter.notifyDataSetChanged();
	}

	/** The devices of this page; Wi-Fi sockets have their own page. */
	protected boolean shows(DevInfo dev) {
		return dev.mDevType != GlDevType.GL_DEV_PLUG;
	}

	protected void load() {
		rows.clear();
		rowDevs.clear();
		for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (!shows(dev)) {
				continue;
			}
			rows.add(dev.getDevName() + " - " + getString(stateText(dev.getDevLinkState())));
			rowDevs.add(dev);
			// A host with two slaves gives three rows, and all three map to the host, so a tap on
			// a slave row also opens the add screen for its host.
			if (isHost(dev)) {
				for (GlSlaveBaseDes slave : GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(dev.getDevId())) {
					rows.add("    " + slave.getSlaveName() + (slave.getSlaveOnline() ? "" : " - " + getString(R.string.text_offline)));
					rowDevs.add(dev);
				}
			}
		}
	}

	protected void onPick(int position) {
		// The position indexes rowDevs directly because the list has no header rows; non-host rows
		// do nothing.
		DevInfo dev = rowDevs.get(position);
		if (isHost(dev)) {
			GlobalVariable.mDeviceHost = dev;
			startActivity(new Intent(getActivity(), AddOtherDevAty.class));
		}
	}

	/**
	 * Any state other than local or remote is shown as offline.
	 */
	private static int stateText(DevConnectState state) {
		switch (state) {
			case DEV_CONNECT_LOCAL:
				return R.string.text_local;
			case DEV_CONNECT_REMOTE:
				return R.string.text_remote;
			default:
				return R.string.text_offline;
		}
	}

	/**
	 * Only these three types get slave rows and open AddOtherDevAty on a tap.
	 */
	private static boolean isHost(DevInfo dev) {
		return dev.mDevType == GlDevType.GL_DEV_THINKER || dev.mDevType == GlDevType.GL_DEV_THINKER_MINI
				|| dev.mDevType == GlDevType.GL_DEV_THINKER_PRO;
	}
}
