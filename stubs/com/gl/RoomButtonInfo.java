// Stand-in for the gateway SDK: a button in a room (a remote, a key, a switch, a lock ...).
package com.gl;

import java.io.Serializable;

public class RoomButtonInfo implements Serializable {
	public int mRoomButtonId;
	public byte mRoomButtonOrder;
	public RoomButtonTypeDefine mRoomButtonType;
	public byte mRoomButtonSubtype;
	public String mRoomButtonName;
	public boolean mRoomButtonHasCustomPicture;
	public String mRoomButtonPicturePath;
	public boolean mRoomButtonHasQuickKey;
	public byte mRoomButtonHasStudy;
	public byte mRoomButtonSlaveId;
	public byte[] mRoomButtonDevMd5;
	public byte mRoomButtonRcPages;
	public RcIrCarrier mRoomButtonRcCarrier;
	public boolean mRoomButtonRcCodeInfoNeedSave;
	public RcCodeInfo mRoomButtonRcCodeInfo;

	public RoomButtonInfo(int buttonId, int order, RoomButtonTypeDefine type, byte subtype, String name,
			boolean hasCustomPicture, String picturePath, boolean hasQuickKey, byte hasStudy, byte slaveId,
			byte[] devMd5, byte rcPages, RcIrCarrier carrier, boolean rcCodeInfoNeedSave, RcCodeInfo codeInfo) {
		mRoomButtonId = buttonId;
		mRoomButtonOrder = (byte) order;
		mRoomButtonType = type;
		mRoomButtonSubtype = subtype;
		mRoomButtonName = name;
		mRoomButtonHasCustomPicture = hasCustomPicture;
		mRoomButtonPicturePath = picturePath;
		mRoomButtonHasQuickKey = hasQuickKey;
		mRoomButtonHasStudy = hasStudy;
		mRoomButtonSlaveId = slaveId;
		mRoomButtonDevMd5 = devMd5;
		mRoomButtonRcPages = rcPages;
		mRoomButtonRcCarrier = carrier;
		mRoomButtonRcCodeInfoNeedSave = rcCodeInfoNeedSave;
		mRoomButtonRcCodeInfo = codeInfo;
	}

	public int getRoomButtonId() {
		return mRoomButtonId;
	}

	public byte getRoomButtonOrder() {
		return mRoomButtonOrder;
	}

	public RoomButtonTypeDefine getRoomButtonType() {
		return mRoomButtonType;
	}

	public byte getRoomButtonSubtype() {
		return mRoomButtonSubtype;
	}

	public String getRoomButtonName() {
		return mRoomButtonName;
	}

	public boolean getRoomButtonHasCustomPicture() {
		return mRoomButtonHasCustomPicture;
	}

	public String getRoomButtonPicturePath() {
		return mRoomButtonPicturePath;
	}

	public boolean getRoomButtonHasQuickKey() {
		return mRoomButtonHasQuickKey;
	}

	public byte getRoomButtonHasStudy() {
		return mRoomButtonHasStudy;
	}

	public byte getRoomButtonSlaveId() {
		return mRoomButtonSlaveId;
	}

	public byte[] getRoomButtonDevMd5() {
		return mRoomButtonDevMd5;
	}

	public byte getRoomButtonRcPages() {
		return mRoomButtonRcPages;
	}

	public RcIrCarrier getRoomButtonRcCarrier() {
		return mRoomButtonRcCarrier;
	}

	public boolean getRoomButtonRcCodeInfoNeedSave() {
		return mRoomButtonRcCodeInfoNeedSave;
	}

	public RcCodeInfo getRoomButtonRcCodeInfo() {
		return mRoomButtonRcCodeInfo;
	}
}
