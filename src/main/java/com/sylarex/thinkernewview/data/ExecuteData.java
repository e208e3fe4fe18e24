/*
 * Plain holder for the scene-action editors. Its public collections are created empty at
 * construction, while the base view and room are set by callers. The three getters hand back the
 * live fields, not copies.
 */
package com.sylarex.thinkernewview.data;

import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.views.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** State of the scene-action editors: the devices chosen, and the key view picked in a remote. */
public class ExecuteData {
	public Map<Integer, BaseView> baseViewMap = new HashMap<Integer, BaseView>();
	public BaseView base;
	public List<String> mActionNameList = new ArrayList<String>();
	public List<Integer> mEditList = new ArrayList<Integer>();
	/**
	 * Holds a Boolean per integer key; a key with no entry reads back as null from get.
	 */
	public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	public List<RoomButtonInfo> mButtonInfos = new ArrayList<RoomButtonInfo>();
	public RoomInfo mRoomInfo;

	public Map<Integer, BaseView> getBaseViewMap() {
		return baseViewMap;
	}

	public List<RoomButtonInfo> getmButtonInfos() {
		return mButtonInfos;
	}

	public RoomInfo getmRoomInfo() {
		return mRoomInfo;
	}
}
