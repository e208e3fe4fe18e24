package com.sylarex.thinkernewview.util;

import android.content.Context;

import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Default keys of new remotes, stored through GlobalVariable.mRoomsHandle. Keys sit in a grid of
 * four columns over the screen width; they are named as in the remote screen's add-key lists
 * (component_tv_array for key types 1-23, component_air_array for 24-36, component_others_array
 * for 37-43), digits are round keys named "0" to "9". A copied remote (isCopy) gets the defaults
 * only when it brought no keys along.
 */
public class RcCreateUtils {

	public static void createRCTVLibDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_MUTE, 1, 0).add(KeyCtlType.CTL_AVTV, 2, 0)
					.add(KeyCtlType.CTL_MENU, 3, 0).add(KeyCtlType.CTL_VOL_UP, 0, 1).dir(1, 1).add(KeyCtlType.CTL_CH_UP, 3, 1)
					.add(KeyCtlType.CTL_VOL_DOWN, 0, 2).add(KeyCtlType.CTL_CH_DOWN, 3, 2).digits(3)
					.add(KeyCtlType.CTL_SLEEP, 2, 5).add(KeyCtlType.CTL_MODE, 3, 5).add(KeyCtlType.CTL_SET, 0, 6);
		}
	}

	/** The learned TV remote has the library TV remote's keys. */
	public static void createRCTVDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		createRCTVLibDefault(context, roomId, buttonId, isCopy);
	}

	/** Both the library and the learned set-top box remote (subtype) get these keys. */
	public static void createRCSTBLibDefault(Context context, int roomId, int buttonId, boolean isCopy,
			RcSubtype subtype) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_MUTE, 1, 0).add(KeyCtlType.CTL_MENU, 2, 0)
					.add(KeyCtlType.CTL_EXIT, 3, 0).add(KeyCtlType.CTL_VOL_UP, 0, 1).dir(1, 1).add(KeyCtlType.CTL_CH_UP, 3, 1)
					.add(KeyCtlType.CTL_VOL_DOWN, 0, 2).add(KeyCtlType.CTL_CH_DOWN, 3, 2).digits(3)
					.add(KeyCtlType.CTL_RETURN, 2, 5).add(KeyCtlType.CTL_COLLECT, 3, 5).add(KeyCtlType.CTL_SET, 0, 6);
		}
	}

	public static void createRCIpTvDefault(Context context, int roomId, int buttonId, boolean isCopy,
			RcSubtype subtype) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_MENU, 1, 0).add(KeyCtlType.CTL_EXIT, 2, 0)
					.add(KeyCtlType.CTL_RETURN, 3, 0).add(KeyCtlType.CTL_VOL_UP, 0, 1).dir(1, 1).add(KeyCtlType.CTL_SET, 3, 1)
					.add(KeyCtlType.CTL_VOL_DOWN, 0, 2);
		}
	}

	/** The static remote of a sweeping robot: start/stop, cleaning mode, back to its base. */
	public static void createRCAirClearDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_MODE, 1, 0).add(KeyCtlType.CTL_RETURN, 2, 0);
		}
	}

	/** Learned air conditioner: switch, modes (auto, cool, heat, dry), wind and timer keys. */
	public static void createAirDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_MODE, 1, 0).add(KeyCtlType.CTL_AUTO, 2, 0)
					.add(KeyCtlType.CTL_COOL, 3, 0).add(KeyCtlType.CTL_HEAT, 0, 1).add(KeyCtlType.CTL_DEHUMIDIFY, 1, 1)
					.add(KeyCtlType.CTL_WIND_SPEED, 2, 1).add(KeyCtlType.CTL_WIND_DIR, 3, 1).add(KeyCtlType.CTL_SLEEP, 0, 2)
					.add(KeyCtlType.CTL_TIME, 1, 2);
		}
	}

	/** Curtain: open, close, stop. */
	public static void createRCCurtainDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_CURTAIN_OPEN, 0, 0).add(KeyCtlType.CTL_CURTAIN_CLOSE, 1, 0)
					.add(KeyCtlType.CTL_CURTAIN_STOP, 2, 0);
		}
	}

	/** A custom remote starts with a switch; its owner adds the rest in edit mode. */
	public static void createRCCustomDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0);
		}
	}

	/** Amplifier / player: switch, volume, previous, play, next, fast forward, rewind. */
	public static void createRCSoundDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_MUTE, 1, 0).add(KeyCtlType.CTL_VOL_UP, 2, 0)
					.add(KeyCtlType.CTL_VOL_DOWN, 3, 0).add(KeyCtlType.CTL_PREV_SONG, 0, 1).add(KeyCtlType.CTL_PLAY, 1, 1)
					.add(KeyCtlType.CTL_NEXT_SONG, 2, 1).add(KeyCtlType.CTL_FAST_FORWARD, 3, 1).add(KeyCtlType.CTL_SLOW_FORWARD, 0, 2);
		}
	}

	/** Fan: switch, wind speed, wind class, swing, timer, sleep. */
	public static void createRCFanDefault(Context context, int roomId, int buttonId, boolean isCopy) {
		Keys keys = start(context, roomId, buttonId, isCopy);
		if (keys != null) {
			keys.add(KeyCtlType.CTL_SWITCH, 0, 0).add(KeyCtlType.CTL_WIND_SPEED, 1, 0).add(KeyCtlType.CTL_WIND_CLASS, 2, 0)
					.add(KeyCtlType.CTL_WIND_DIR, 3, 0).add(KeyCtlType.CTL_TIME, 0, 1).add(KeyCtlType.CTL_SLEEP, 1, 1);
		}
	}

	private static Keys start(Context context, int roomId, int buttonId, boolean isCopy) {
		if (isCopy && !GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId).isEmpty()) {
			return null;
		}
		return new Keys(context, roomId, buttonId);
	}

	/** Adds keys to one remote, cell by cell. */
	private static class Keys {
		private final Context context;
		private final int roomId;
		private final int buttonId;
		private final int unit = GlobalVariable.REALSCREEN_WIDTH / 4;

		Keys(Context context, int roomId, int buttonId) {
			this.context = context;
			this.roomId = roomId;
			this.buttonId = buttonId;
		}

		Keys add(KeyCtlType type, int column, int row) {
			int ordinal = type.ordinal();
			int names = ordinal < 24 ? R.array.component_tv_array
					: ordinal < 37 ? R.array.component_air_array : R.array.component_others_array;
			int first = ordinal < 24 ? 1 : ordinal < 37 ? 24 : 37;
			return put(type, context.getResources().getStringArray(names)[ordinal - first], column, row, 1);
		}

		/** The direction pad, two cells wide and high. */
		Keys dir(int column, int row) {
			return put(KeyCtlType.CTL_DIR, "", column, row, 2);
		}

		/** Digits "1" to "9" then "0", four to a row from row on. */
		Keys digits(int row) {
			for (int i = 1; i <= 10; i++) {
				put(KeyCtlType.CTL_ROUND_BTN, String.valueOf(i % 10), (i - 1) % 4, row + (i - 1) / 4, 1);
			}
			return this;
		}

		/** Rows are a quarter taller than cells, to leave room for the names under the keys. */
		private Keys put(KeyCtlType type, String name, int column, int row, int span) {
			int pad = unit / 10;
			int size = unit * span - pad * 2;
			GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, new RcKeyInfo(0, type, name,
					column * unit + pad, row * unit * 5 / 4 + pad, size, size, "", KeyCtlState.CTL_STATE_NOTHING));
			return this;
		}
	}
}
