package com.sylarex.thinkernewview.util;

import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Camera list from the camera cloud. That cloud cannot be reached from this app, so the cameras
 * already known (GlobalVariable.mDeviceCameraData) stay as they are.
 */
public class CameraUtils {

	public static void getCameras(boolean connect) {
		Log.e("CameraUtils", "camera cloud not available, keeping "
				+ GlobalVariable.mDeviceCameraData.CameraList.size() + " cameras");
	}
}
