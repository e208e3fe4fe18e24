package com.sylarex.thinkernewview.data;

import com.gl.KeyStudyState;
import com.gl.KeySubtype;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;

/** The room, button and remote keys the user is working on, and the last key-study answer. */
public class CurrentRoomInfo {
	public RoomInfo roomInfo;
	public RoomButtonInfo roomButtonInfo;
	public ArrayList<RoomButtonInfo> roomButtonInfoList = new ArrayList<RoomButtonInfo>();
	public ArrayList<RcKeyInfo> rcKeyInfoList = new ArrayList<RcKeyInfo>();
	public KeyStudyState responseKeyStudyStateAck;
	public KeySubtype studyType;
	public byte macroId;
	public int roomDeviceID = -1;
}
