package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.AlarmInfo;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;
import com.sylarex.thinkernewview.util.GuideViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The security tab: the alarms the gateway raised (GlobalVariable.alarmInfos), one row per host with its count, in
 * the order of each host's first alarm. A row opens the alarm dialog for its host. The list follows "showAlarmBtn",
 * which AlarmInfoUtil sends for new alarms.
 */
public class SurityFragment extends Fragment implements AdapterView.OnItemClickListener {
	private final Handler handler = new Handler();
	private final ArrayList<Integer> hostIds = new ArrayList<Integer>();
	private ListView alarmList;
	private ArrayAdapter<String> adapter;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_security, container, false);
		alarmList = (ListView) view.findViewById(R.id.security_alarm_list);
		alarmList.setEmptyView(view.findViewById(R.id.security_no_alarm));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		alarmList.setAdapter(adapter);
		alarmList.setOnItemClickListener(this);
		getActivity().registerReceiver(receiver, new IntentFilter("showAlarmBtn"));
		refresh();
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void refresh() {
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		for (AlarmInfo alarm : GlobalVariable.alarmInfos) {
			Integer count = counts.get(alarm.devId);
			counts.put(alarm.devId, count == null ? 1 : count + 1);
		}
		hostIds.clear();
		adapter.clear();
		for (Map.Entry<Integer, Integer> host : counts.entrySet()) {
			hostIds.add(host.getKey());
			adapter.add(getString(R.string.text_host_alarms, AlarmInfoUtil.hostName(host.getKey()), host.getValue()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GlobalVariable.mDialogActivity = true;
		Intent intent = new Intent(getActivity(), DialogActivity.class);
		intent.setAction("showAlarmingView");
		intent.putExtra("id", hostIds.get(position));
		startActivity(intent);
	}

	/**
	 * Called on every visit; the guide to the alarm list shows once. On the first visit the tab's view is made
	 * after this call, so the guide waits for it, and a visit left before then keeps the guide for the next.
	 */
	public void showSecurityTimeEditGuide() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alarmList != null && alarmList.isShown() && GlobalVariable.settings.getBoolean("isFirstSecurity", true)) {
					GlobalVariable.settings.edit().putBoolean("isFirstSecurity", false).commit();
					GuideViewUtils.showSecurityGuide(getActivity(), alarmList);
				}
			}
		}, 300);
	}
}
