package com.sylarex.thinkernewview.fragment;

import android.content.Intent;

import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Device tab, cameras: the cameras the app knows, then an "add camera" row. The add is started
 * through DeviceListFragment (request 4), which hands the result back to onResult.
 */
public class DeviceCameraListFrg extends DeviceSylarexFragment {
	private static final int REQUEST_CODE_CAMERA_ADD = 4;

	@Override
	protected void load() {
		rows.clear();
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
		}
	}

	/** A camera may have been added: show the list again. */
	public void onResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}
}
