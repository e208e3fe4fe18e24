/*
 * Three camera lists, one per kind: app camera objects, LeChange device strings and Ezviz device
 * records, each starting empty.
 */
package com.sylarex.thinkernewview.data;

import com.sylarex.thinkernewview.camera.MyCamera;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;

/** The cameras known to the app. */
public class DeviceCameraData {
	public ArrayList<MyCamera> CameraList = new ArrayList<MyCamera>();
	public ArrayList<String> leChangeDevs = new ArrayList<String>();
	public ArrayList<EZDeviceInfo> ezvizDevs = new ArrayList<EZDeviceInfo>();
}
