package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GetBoxListParameter;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ReSetNameParameter;
import com.sylarex.thinkernewview.data.SBBoxInfo;
import com.sylarex.thinkernewview.data.UnbindBoxParameter;
import com.sylarex.thinkernewview.fragment.DeviceAddGuideFirstPageFrg;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Device-add guide. Page 0 (DeviceAddGuideFirstPageFrg) lists the hosts found on the network and
 * the device types; page 1 is the extra step of host type 1; page 8 sends the Wi-Fi settings to a
 * new host of type addHostType, which then shows up on page 0. Pages 2-7 are not used.
 */
public class ConfigGuideAty extends FragmentActivity {
	private static final int PAGES = 9;
	public int addHostType;
	public ArrayList<DevInfo> devInfos = new ArrayList<DevInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_config_guide);
		ViewBar topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				onBackPressed();
			}
		});
		CustomViewPager pager = (CustomViewPager) findViewById(R.id.guide_pager);
		// Pages change only through the guide's own buttons.
		pager.setCanScroll(false);
		GlobalVariable.guideViewPager = pager;
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return PAGES;
			}

			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						return new DeviceAddGuideFirstPageFrg();
					case 1:
						return new ResetStepFrg();
					case 8:
						return new WifiStepFrg();
					default:
						return new Fragment();
				}
			}
		});
	}

	/** Back from a later page returns to page 0. */
	@Override
	public void onBackPressed() {
		if (GlobalVariable.guideViewPager.getCurrentItem() != 0) {
			GlobalVariable.guideViewPager.setCurrentItem(0);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Sends the Wi-Fi name and password typed in form (layout dev_wifi_config) to a new device of
	 * devType through the gateway. Returns false when the name is empty.
	 */
	static boolean sendWifi(Activity aty, View form, int devType) {
		String ssid = ((EditText) form.findViewById(R.id.wifi_ssid)).getText().toString().trim();
		if (ssid.length() == 0) {
			ToastUtils.show(aty, R.string.text_input_blank);
			return false;
		}
		String password = ((EditText) form.findViewById(R.id.wifi_pwd)).getText().toString();
		GlobalVariable.mDeviceHandle.configDevWifi(ssid, password, devType);
		ToastUtils.show(aty, R.string.devices_wifi_sent);
		return true;
	}

	/** Page 1: get host type 1 ready, then go on to the Wi-Fi step. */
	public static class ResetStepFrg extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.aty_tip_step, container, false);
			view.findViewById(R.id.topbar).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tip_text)).setText(R.string.devices_reset_tip);
			TextView next = (TextView) view.findViewById(R.id.tip_button);
			next.setText(R.string.devices_next);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalVariable.guideViewPager.setCurrentItem(8, false);
				}
			});
			return view;
		}
	}

	/**
	 * Page 8: Wi-Fi settings for the host type chosen on page 0; back to page 0 once sent. For a smart
	 * box (type 3) it also lists the account's boxes at the box server.
	 */
	public static class WifiStepFrg extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.dev_wifi_config, container, false);
			view.findViewById(R.id.topbar).setVisibility(View.GONE);
			if (((ConfigGuideAty) getActivity()).addHostType == 3) {
				new BoxList(getActivity(), (ListView) view.findViewById(R.id.box_list)).load(null);
			}
			view.findViewById(R.id.wifi_start).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfigGuideAty aty = (ConfigGuideAty) getActivity();
					if (sendWifi(aty, view, aty.addHostType)) {
						GlobalVariable.guideViewPager.setCurrentItem(0, false);
					}
				}
			});
			return view;
		}
	}

	/**
	 * The boxes of the logged-in account (whose name is a mobile number) at the box server; a tap
	 * renames the box to the name typed in, or unbinds it.
	 */
	static class BoxList implements AdapterView.OnItemClickListener {
		private final Activity aty;
		private final List<String> rows = new ArrayList<String>();
		private final ArrayAdapter<String> adapter;
		private List<SBBoxInfo> boxes = new ArrayList<SBBoxInfo>();

		BoxList(Activity aty, ListView list) {
			this.aty = aty;
			adapter = new ArrayAdapter<String>(aty, android.R.layout.simple_list_item_1, rows);
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
			list.setVisibility(View.VISIBLE);
		}

		/** Sends the unbind or rename request (if any), then reads the list again. */
		void load(final Object request) {
			final String username = GlobalVariable.mSmartService.mApi.getCurUsername();
			new AsyncTask<Void, Void, List<SBBoxInfo>>() {
				@Override
				protected List<SBBoxInfo> doInBackground(Void... params) {
					try {
						if (request instanceof UnbindBoxParameter) {
							GatherUtil.unbindBox((UnbindBoxParameter) request);
						} else if (request instanceof ReSetNameParameter) {
							GatherUtil.reSetName((ReSetNameParameter) request);
						}
						GetBoxListParameter param = new GetBoxListParameter();
						param.username = username;
						return GatherUtil.getBoxList(param, 0);
					} catch (Exception e) {
						return null;
					}
				}

				@Override
				protected void onPostExecute(List<SBBoxInfo> result) {
					if (result == null) {
						ToastUtils.show(aty, R.string.text_control_fail);
						return;
					}
					if (request != null) {
						ToastUtils.show(aty, R.string.text_operate_success);
					}
					boxes = result;
					rows.clear();
					for (SBBoxInfo box : boxes) {
						rows.add(aty.getString(R.string.devices_box_row, box.mName, box.mSn,
								aty.getString(box.mIsOnline ? R.string.text_online : R.string.text_offline)));
					}
					adapter.notifyDataSetChanged();
				}
			}.execute();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final SBBoxInfo box = boxes.get(position);
			final String username = GlobalVariable.mSmartService.mApi.getCurUsername();
			final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(aty);
			builder.setTitle(box.mName).setMessage(R.string.text_input_name);
			DialogInterface.OnClickListener send = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (which == DialogInterface.BUTTON_POSITIVE) {
						ReSetNameParameter param = new ReSetNameParameter();
						param.username = username;
						param.boxSN = box.mSn;
						param.nickName = builder.getEditString().trim();
						load(param);
					} else {
						UnbindBoxParameter param = new UnbindBoxParameter();
						param.username = username;
						param.boxSN = box.mSn;
						load(param);
					}
				}
			};
			builder.setPositiveButton(R.string.text_rename, send).setNegativeButton(R.string.text_unbind, send);
			builder.create(DialogType.InputDialog).show();
			builder.setEditString(box.mName);
		}
	}
}
