package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.DevInfo;
import com.gl.GlMacroAckState;
import com.sylarex.thinkernewview.Activity.CommonAddExecuteAty;
import com.sylarex.thinkernewview.Activity.GlobleEditActionAty;
import com.sylarex.thinkernewview.Activity.LinkSceneEditAty;
import com.sylarex.thinkernewview.Activity.SceneEditActionAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.sylarex.thinkernewview.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene tab: the scenes (macros) of the chosen host (GlobalVariable.mSceneHost; a tap on the host's name
 * chooses the next bound host) and the global scenes. A room scene runs on its host; a tap on a scene opens its
 * editor. A new scene is a free id, which the gateway keeps once its first action is stored.
 */
public class NewSceneMainFragment extends Fragment implements View.OnClickListener {
	/** The global scene ids the gateway keeps: 1 to this. */
	private static final int GLOBAL_SCENES = 6;
	/** A room scene's id, or minus a global scene's id. */
	private final List<Integer> scenes = new ArrayList<Integer>();
	private List<DevInfo> hosts;
	private byte[] hostScenes = new byte[0];
	private TextView hostName;
	private CommonAdapter<Integer> adapter;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("UpDataHost")) {
				showHost(hosts.indexOf(GlobalVariable.mSceneHost));
			} else if (action.equals("onMacroActResponse")) {
				ToastUtils.show(context, GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState() == GlMacroAckState.OK
						? R.string.text_control_success : R.string.text_control_fail);
			} else if (action.equals("GloadIsChange")) {
				showScenes();
			} else if (GlobalVariable.mSceneHost != null
					&& GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()) {
				// the scene list of the shown host
				hostScenes = GlobalVariable.mMacroCallBack.macroIdList;
				showScenes();
			}
		}
	};

	public static NewSceneMainFragment newInstance(int index) {
		return new NewSceneMainFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scene_main, container, false);
		hostName = (TextView) view.findViewById(R.id.scene_host);
		hostName.setOnClickListener(this);
		view.findViewById(R.id.scene_add).setOnClickListener(this);
		view.findViewById(R.id.scene_add_global).setOnClickListener(this);
		view.findViewById(R.id.scene_add_link).setOnClickListener(this);
		adapter = new CommonAdapter<Integer>(getActivity(), scenes, R.layout.scene_main_item) {
			@Override
			public void convert(ViewHolder helper, final Integer scene, int position) {
				helper.setText(R.id.scene_name, scene > 0 ? getString(R.string.scene_room_name, scene)
						: getString(R.string.scene_global_name, -scene));
				// the gateway runs host scenes only
				helper.getView(R.id.scene_run).setVisibility(scene > 0 ? View.VISIBLE : View.GONE);
				helper.getView(R.id.scene_run).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GlobalVariable.mMacroHandle.macroStart(GlobalVariable.mSceneHost.getDevId(), (byte) (int) scene);
					}
				});
			}
		};
		ListView list = (ListView) view.findViewById(R.id.scene_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				int scene = scenes.get(position);
				open(scene > 0 ? SceneEditActionAty.class : GlobleEditActionAty.class, scene);
			}
		});
		IntentFilter filter = new IntentFilter("onMacroListGetResponse");
		filter.addAction("GloadIsChange");
		filter.addAction("UpDataHost");
		filter.addAction("onMacroActResponse");
		getActivity().registerReceiver(receiver, filter);
		showHost(0);
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/** Shows the bound host at index (the first one if index is out of range) and asks it for its scenes. */
	private void showHost(int index) {
		hosts = GatherUtil.getThinkerInfo();
		GlobalVariable.mSceneHost = hosts.isEmpty() ? null : hosts.get(index >= 0 && index < hosts.size() ? index : 0);
		hostScenes = new byte[0];
		if (GlobalVariable.mSceneHost == null) {
			hostName.setText(R.string.scene_no_host);
		} else {
			hostName.setText(GlobalVariable.mSceneHost.getDevName());
			GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
		}
		showScenes();
	}

	private void showScenes() {
		scenes.clear();
		for (byte id : hostScenes) {
			scenes.add((int) id);
		}
		for (int id = 1; id <= GLOBAL_SCENES; id++) {
			if (!GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) id).isEmpty()) {
				scenes.add(-id);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scene_host) {
			showHost(hosts.indexOf(GlobalVariable.mSceneHost) + 1);
		} else if (v.getId() == R.id.scene_add_global) {
			for (int id = 1; id <= GLOBAL_SCENES; id++) {
				if (!scenes.contains(-id)) {
					open(CommonAddExecuteAty.class, -id);
					return;
				}
			}
			ToastUtils.show(getActivity(), R.string.scene_global_full);
		} else if (GlobalVariable.mSceneHost == null) {
			ToastUtils.show(getActivity(), R.string.text_choose_host_first);
		} else {
			int id = 1;
			while (scenes.contains(id)) {
				id++;
			}
			open(v.getId() == R.id.scene_add ? CommonAddExecuteAty.class : LinkSceneEditAty.class, id);
		}
	}

	/** Opens a scene's editor: a room scene (id) of the chosen host, or a global scene (-id). */
	private void open(Class<?> editor, int scene) {
		if (scene > 0) {
			GlobalVariable.mCurrentRoomInfo.macroId = (byte) scene;
		}
		Intent intent = new Intent(getActivity(), editor);
		intent.putExtra("GLOBAL", scene < 0);
		intent.putExtra("id", Math.abs(scene));
		startActivity(intent);
	}

	/** Points at the add button, once (MainActivity asks from the second visit of the tab on). */
	public void showAddSceneToGuide() {
		if (getView() != null && !GlobalVariable.settings.getBoolean("showAddSceneGuide", false)) {
			GlobalVariable.settings.edit().putBoolean("showAddSceneGuide", true).commit();
			GuideViewUtils.showAddSceneGuide(getActivity(), getView().findViewById(R.id.scene_add));
		}
	}
}
