package com.sylarex.thinkernewview.util;

import com.gl.RcCodeInfo;
import com.gl.RoomButtonInfo;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.data.IntelligentMatchBeen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Codes of the IR library. Codes are stored as hex text. A remote's library format (kept in its
 * RcCodeInfo) gives the frame head (mRcCodeModel, the format's format_string) and the check rule
 * (mRcCodeRules, the format's c3rv): "sum" ends the frame with the low byte of the sum of its
 * bytes, "xor" with their XOR, any other rule adds no check byte.
 */
public class LibRcCodeUtil {

	/** The frame for one key: head, key data, check byte. Null when the key has no data. */
	public static byte[] codeTranslate(String model, String ruleData, String rules) {
		if (ruleData == null) {
			return null;
		}
		String hex = model + ruleData;
		byte[] frame = new byte[hex.length() / 2];
		int sum = 0, xor = 0;
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			sum += frame[i];
			xor ^= frame[i];
		}
		if (!"sum".equals(rules) && !"xor".equals(rules)) {
			return frame;
		}
		byte[] checked = Arrays.copyOf(frame, frame.length + 1);
		checked[frame.length] = (byte) ("sum".equals(rules) ? sum : xor);
		return checked;
	}

	/**
	 * An air conditioner's code for the panel state. Its key file holds one code per setting, at
	 * row field * 16 + value: field 0 switch, 1 mode, 2 temperature (value = degrees - 16), 3 wind
	 * speed, 4 wind direction. The key data is the five settings' codes and the key pressed.
	 */
	public static byte[] getIRLibRealCode(RoomButtonInfo buttonInfo, IRLibRCDBManager manager,
			ACIRCodePointData pointer, int up) {
		int[] values = {pointer.cOnoff, pointer.cMode, pointer.cTemp - 16, pointer.cWind, pointer.cWinddir};
		StringBuilder data = new StringBuilder();
		for (int field = 0; field < values.length; field++) {
			data.append(manager.getIRLibKeyCode(field * 16 + values[field]));
		}
		data.append(String.format("%02X", pointer.cKey));
		RcCodeInfo info = buttonInfo.getRoomButtonRcCodeInfo();
		return codeTranslate(info.mRcCodeModel, data.toString(), info.mRcCodeRules);
	}

	/** The library formats of device type devType whose match key the gateway reported. */
	public static List<IntelligentMatchBeen> getID(ArrayList<String> matchList, IRLibDBManager manager, int devType) {
		List<IntelligentMatchBeen> found = new ArrayList<IntelligentMatchBeen>();
		for (IntelligentMatchBeen format : manager.getAllMatchs(devType)) {
			if (matchList.contains(format.getMatch())) {
				found.add(format);
			}
		}
		return found;
	}
}
