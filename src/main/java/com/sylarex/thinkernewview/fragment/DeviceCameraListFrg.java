package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.videogo.devicemgt.EZDeviceStorageAty;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Device tab, cameras: the Ezviz cameras (a tap shows the state of their storage), the TUTK and the LeChange
 * cameras the app knows, then an "add camera" row. The add is started through DeviceListFragment (request 4),
 * which hands the result back to onResult; a new LeChange list ("refreshLeChengeCamera") shows at once.
 */
public class DeviceCameraListFrg extends DeviceSylarexFragment {
	private static final int REQUEST_CODE_CAMERA_ADD = 4;

	private final BroadcastReceiver refresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		getActivity().registerReceiver(refresh, new IntentFilter("refreshLeChengeCamera"));
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(refresh);
		super.onStop();
	}

	@Override
	protected void load() {
		rows.clear();
		for (EZDeviceInfo device : GlobalVariable.mDeviceCameraData.ezvizDevs) {
			rows.add(device.getDeviceSerial());
		}
		for (MyCamera camera : GlobalVariable.mDeviceCameraData.CameraList) {
			rows.add(camera.getUID());
		}
		rows.addAll(GlobalVariable.mDeviceCameraData.leChangeDevs);
		rows.add(getString(R.string.devices_add_camera));
	}

	@Override
	protected void onPick(int position) {
		if (position == rows.size() - 1) {
			getParentFragment().startActivityForResult(new Intent(getActivity(), AddCameraGuideAty.class),
					REQUEST_CODE_CAMERA_ADD);
		} else if (position < GlobalVariable.mDeviceCameraData.ezvizDevs.size()) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", GlobalVariable.mDeviceCameraData.ezvizDevs.get(position));
			startActivity(new Intent(getActivity(), EZDeviceStorageAty.class).putExtra("Bundle", bundle));
		}
	}

	/** A camera may have been added: show the list again. */
	public void onResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}
}
