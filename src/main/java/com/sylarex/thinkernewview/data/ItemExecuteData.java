package com.sylarex.thinkernewview.data;

import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.views.BaseView;

/** The device and state picked in the scene-action choosers, read back by the editors. */
public class ItemExecuteData {
	public RoomInfo mRoomInfo;
	public RoomButtonInfo mButtonInfo;
	public byte[] data;
	public int keyType;
	public int tempValue;
	public BaseView base;
}
