package com.sylarex.thinkernewview.util;

import com.gl.KeyCtlType;
import com.gl.RoomButtonTypeDefine;

/** Codes for the gateway's send-code command (41). */
public class GLUtilsFunc {

	/**
	 * The command's frame: the RF address (0 = the host itself), the remote type (its
	 * RoomButtonTypeDefine ordinal), the code's length, then the code.
	 */
	public static byte[] sendTestIrCode(byte[] data, byte addr, RoomButtonTypeDefine typeDefine) {
		byte[] frame = new byte[data.length + 3];
		frame[0] = addr;
		frame[1] = (byte) typeDefine.ordinal();
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		return frame;
	}

	/** The fixed code of a static remote's key: 0xA5, then the key type's ordinal. */
	public static byte[] getsendData(KeyCtlType type) {
		return new byte[]{(byte) 0xA5, (byte) type.ordinal()};
	}
}
