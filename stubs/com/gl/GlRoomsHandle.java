// Stand-in for the gateway SDK: rooms, their buttons, remote keys and quick keys, key study and sending, and the
// state of code-library air conditioners and thermostat panels. Ids are given per parent (room, button) from 1 up.
package com.gl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GlRoomsHandle {
	private final Api api;
	private GlRoomsHandleObserver observer;
	/** The study (or smart match) each host was last asked for, by host id. */
	private final HashMap<Integer, Runnable> studies = new HashMap<Integer, Runnable>();

	GlRoomsHandle(Api api) {
		this.api = api;
	}

	/** The host reports its room list as soon as the app listens. */
	public void init(GlRoomsHandleObserver observer) {
		this.observer = observer;
		roomsChanged();
	}

	// rooms

	public ArrayList<RoomInfo> getRoomList() {
		ArrayList<RoomInfo> rooms = Api.copy(api.db.rooms);
		Collections.sort(rooms, (a, b) -> a.mRoomOrder - b.mRoomOrder);
		return rooms;
	}

	public int addOneRoom(RoomInfo room) {
		RoomInfo copy = Api.copy(room);
		copy.mRoomId = 1;
		for (RoomInfo r : api.db.rooms) {
			copy.mRoomId = Math.max(copy.mRoomId, r.mRoomId + 1);
		}
		api.db.rooms.add(copy);
		api.saveDb();
		roomsChanged();
		return 0;
	}

	public int changeRoomAttr(RoomInfo room) {
		for (int i = 0; i < api.db.rooms.size(); i++) {
			if (api.db.rooms.get(i).mRoomId == room.mRoomId) {
				api.db.rooms.set(i, Api.copy(room));
				api.saveDb();
				roomsChanged();
				return 0;
			}
		}
		return 1;
	}

	/** Deletes the room with all its buttons. */
	public int deleteOneRoom(int roomId) {
		if (!api.db.rooms.removeIf(r -> r.mRoomId == roomId)) {
			return 1;
		}
		for (RoomButtonInfo button : getRoomButtonList(roomId)) {
			deletRoomButton(roomId, button.mRoomButtonId);
		}
		api.db.buttons.remove(roomId);
		api.saveDb();
		roomsChanged();
		return 0;
	}

	private void roomsChanged() {
		ArrayList<RoomInfo> rooms = getRoomList();
		api.answer(() -> observer.onRoomListResponse(rooms));
	}

	// buttons

	public ArrayList<RoomButtonInfo> getRoomButtonList(int roomId) {
		ArrayList<RoomButtonInfo> buttons = Api.copy(GlDb.list(api.db.buttons, roomId));
		Collections.sort(buttons, (a, b) -> a.mRoomButtonOrder - b.mRoomButtonOrder);
		return buttons;
	}

	public void addRoomButton(int roomId, RoomButtonInfo button) {
		ArrayList<RoomButtonInfo> buttons = api.db.buttons.computeIfAbsent(roomId, k -> new ArrayList<RoomButtonInfo>());
		RoomButtonInfo copy = Api.copy(button);
		copy.mRoomButtonId = 1;
		for (RoomButtonInfo b : buttons) {
			copy.mRoomButtonId = Math.max(copy.mRoomButtonId, b.mRoomButtonId + 1);
		}
		buttons.add(copy);
		api.saveDb();
	}

	public byte changeRoomButton(int roomId, RoomButtonInfo button) {
		ArrayList<RoomButtonInfo> buttons = GlDb.list(api.db.buttons, roomId);
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).mRoomButtonId == button.mRoomButtonId) {
				buttons.set(i, Api.copy(button));
				api.saveDb();
				return 0;
			}
		}
		return 1;
	}

	/** Deletes the button with its keys, learned codes, quick keys and air-conditioner state. */
	public byte deletRoomButton(int roomId, int buttonId) {
		RoomButtonInfo button = button(roomId, buttonId);
		if (button == null) {
			return 1;
		}
		GlDb.list(api.db.buttons, roomId).remove(button);
		String path = roomId + "/" + buttonId;
		api.db.keys.remove(path);
		api.db.quickKeys.remove(path);
		api.db.acStates.remove(path);
		api.db.keyStates.keySet().removeIf(k -> k.startsWith(path + "/"));
		api.saveDb();
		return 0;
	}

	private RoomButtonInfo button(int roomId, int buttonId) {
		for (RoomButtonInfo b : GlDb.list(api.db.buttons, roomId)) {
			if (b.mRoomButtonId == buttonId) {
				return b;
			}
		}
		return null;
	}

	// keys

	public ArrayList<RcKeyInfo> getAllRcKeys(int roomId, int buttonId) {
		return Api.copy(GlDb.list(api.db.keys, roomId + "/" + buttonId));
	}

	public int addOneRcKey(int roomId, int buttonId, RcKeyInfo key) {
		if (button(roomId, buttonId) == null) {
			return 1;
		}
		ArrayList<RcKeyInfo> keys = api.db.keys.computeIfAbsent(roomId + "/" + buttonId, k -> new ArrayList<RcKeyInfo>());
		RcKeyInfo copy = Api.copy(key);
		copy.mKeyId = 1;
		for (RcKeyInfo k : keys) {
			copy.mKeyId = Math.max(copy.mKeyId, k.mKeyId + 1);
		}
		keys.add(copy);
		api.saveDb();
		return 0;
	}

	public void changeRcKeyInfo(int roomId, int buttonId, RcKeyInfo key) {
		ArrayList<RcKeyInfo> keys = GlDb.list(api.db.keys, roomId + "/" + buttonId);
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).mKeyId == key.mKeyId) {
				keys.set(i, Api.copy(key));
				api.saveDb();
			}
		}
	}

	public byte deletOneRcKey(int roomId, int buttonId, int keyId) {
		String path = roomId + "/" + buttonId + "/" + keyId;
		boolean removed = GlDb.list(api.db.keys, roomId + "/" + buttonId).removeIf(k -> k.mKeyId == keyId);
		api.db.keyStates.keySet().removeIf(k -> k.startsWith(path + "/"));
		api.saveDb();
		return (byte) (removed ? 0 : 1);
	}

	/** What the host learned for the key in this state; a key never learned has study flag 0. */
	public RcKeyStateInfo getKeyStateInfo(int roomId, int buttonId, int keyId, KeyCtlState state) {
		RcKeyStateInfo info = api.db.keyStates.get(roomId + "/" + buttonId + "/" + keyId + "/" + state);
		return info != null ? info : new RcKeyStateInfo((byte) 0, KeySubtype.KEY_SUBTYPE_IR, null);
	}

	// quick keys

	public ArrayList<QuickKeyInfo> getButtonQuickKeyList(int roomId, int buttonId) {
		return Api.copy(GlDb.list(api.db.quickKeys, roomId + "/" + buttonId));
	}

	public void addQuickKeyToRoomButton(int roomId, int buttonId, QuickKeyInfo quickKey) {
		RoomButtonInfo button = button(roomId, buttonId);
		if (button == null) {
			return;
		}
		List<QuickKeyInfo> quickKeys = api.db.quickKeys.computeIfAbsent(roomId + "/" + buttonId, k -> new ArrayList<QuickKeyInfo>());
		QuickKeyInfo copy = Api.copy(quickKey);
		copy.mQuickKeyId = 1;
		for (QuickKeyInfo q : quickKeys) {
			copy.mQuickKeyId = Math.max(copy.mQuickKeyId, q.mQuickKeyId + 1);
		}
		quickKeys.add(copy);
		button.mRoomButtonHasQuickKey = true;
		api.saveDb();
	}

	public void deletQuickKey(int roomId, int buttonId, int quickKeyId) {
		List<QuickKeyInfo> quickKeys = GlDb.list(api.db.quickKeys, roomId + "/" + buttonId);
		quickKeys.removeIf(q -> q.mQuickKeyId == quickKeyId);
		RoomButtonInfo button = button(roomId, buttonId);
		if (button != null) {
			button.mRoomButtonHasQuickKey = !quickKeys.isEmpty();
		}
		api.saveDb();
	}

	// study and send

	/**
	 * The room's host waits for the remote's signal; a moment later it has heard it and stores the code for the key
	 * in its current state. A room without a reachable host fails at once.
	 */
	public void keyGoStudy(RoomInfo room, RoomButtonInfo button, RcKeyInfo key, KeySubtype studyType) {
		DevInfo host = api.host(room.mHostDevMd5);
		if (host == null || !Api.reachable(host)) {
			api.answer(() -> observer.onKeyStudyResponse(KeyStudyState.KEY_STUDY_STATE_FAIL, studyType));
			return;
		}
		int roomId = room.mRoomId, buttonId = button.mRoomButtonId;
		String path = roomId + "/" + buttonId + "/" + key.mKeyId + "/" + state(key);
		startStudy(host.mDevId, () -> {
			RoomButtonInfo stored = button(roomId, buttonId);
			if (!SimulatedHosts.remotePressed) {
				observer.onKeyStudyResponse(KeyStudyState.KEY_STUDY_STATE_TIMEOUT, studyType);
				return;
			}
			if (stored == null) {
				observer.onKeyStudyResponse(KeyStudyState.KEY_STUDY_STATE_FAIL, studyType);
				return;
			}
			learn(stored, path, studyType, Api.md5(Api.hex(host.mDevMd5) + "/" + path + "/" + studyType));
			observer.onKeyStudyResponse(KeyStudyState.KEY_STUDY_STATE_SUCCESS, studyType);
		});
	}

	/** Forgets the key's code in its current state, before it is studied again. */
	public void keyGoReStudy(RoomInfo room, RoomButtonInfo button, RcKeyInfo key, KeySubtype studyType) {
		api.db.keyStates.remove(room.mRoomId + "/" + button.mRoomButtonId + "/" + key.mKeyId + "/" + state(key));
		api.saveDb();
	}

	/**
	 * The host makes up an RF code for the key (0) and reports it learned a moment later, or cannot: no such button or
	 * no bound host (1).
	 */
	public byte createCodeForKey(RoomInfo room, RoomButtonInfo button, RcKeyInfo key, RcCodeCreateType type) {
		RoomButtonInfo stored = button(room.mRoomId, button.mRoomButtonId);
		DevInfo host = api.host(room.mHostDevMd5);
		if (stored == null || host == null) {
			return 1;
		}
		String path = room.mRoomId + "/" + button.mRoomButtonId + "/" + key.mKeyId + "/" + state(key);
		KeySubtype subtype = type == RcCodeCreateType.CODE_CREATE_TYPE_315M ? KeySubtype.KEY_SUBTYPE_315M : KeySubtype.KEY_SUBTYPE_433M;
		learn(stored, path, subtype, Api.md5(Api.hex(host.mDevMd5) + "/" + path + "/" + type));
		api.answer(() -> observer.onKeyStudyResponse(KeyStudyState.KEY_STUDY_STATE_SUCCESS, subtype));
		return 0;
	}

	/**
	 * Sends the key's code: 0 sent, 1 host not bound or not reachable, 2 nothing learned for the key's state. On a
	 * thermostat panel or a code-library air conditioner a key with nothing learned is a function (see airKey).
	 */
	public byte sendKey(RoomInfo room, RoomButtonInfo button, RcKeyInfo key) {
		DevInfo host = api.host(room.mHostDevMd5);
		if (host == null || !Api.reachable(host)) {
			return 1;
		}
		RcKeyStateInfo info = api.db.keyStates.get(room.mRoomId + "/" + button.mRoomButtonId + "/" + key.mKeyId + "/" + state(key));
		RoomButtonInfo stored = button(room.mRoomId, button.mRoomButtonId);
		if (info == null && stored != null && (stored.mRoomButtonType == RoomButtonTypeDefine.AC_PANEL
				|| stored.mRoomButtonSubtype == RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal())) {
			airKey(host.mDevId, stored, acState(room.mRoomId, button.mRoomButtonId), key.mKeyId);
			return 0;
		}
		if (info == null) {
			return 2;
		}
		api.send(host.mDevId, "sendKey", info.mCode);
		return 0;
	}

	/**
	 * The host listens for a remote and looks the signal it hears (SimulatedHosts.SIGNALS) up in its code library: it
	 * reports the match key of each format that decodes it. Nothing heard times out; a signal no format decodes fails.
	 */
	public void goSmartMatch(RoomInfo room) {
		DevInfo host = api.host(room.mHostDevMd5);
		if (host == null || !Api.reachable(host)) {
			api.answer(() -> observer.onKeyStudyResponse(KeyStudyState.KEY_STUDY_STATE_FAIL, KeySubtype.KEY_SUBTYPE_IR));
			return;
		}
		startStudy(host.mDevId, () -> {
			String signal = SimulatedHosts.SIGNALS.get(host.mDevId);
			ArrayList<String> matches = signal != null ? libraryMatches(signal.toUpperCase()) : new ArrayList<String>();
			if (matches.isEmpty()) {
				observer.onKeyStudyResponse(signal == null ? KeyStudyState.KEY_STUDY_STATE_TIMEOUT
						: KeyStudyState.KEY_STUDY_STATE_FAIL, KeySubtype.KEY_SUBTYPE_IR);
			} else {
				observer.onSmartMatchResponse(matches, (byte) host.mDevId);
			}
		});
	}

	/**
	 * The hosts' code library is the IR library the app ships (copied into its databases folder). A format decodes a
	 * frame that starts with its head (format_string) and, for the check rules "sum" and "xor", ends with the low
	 * byte of the sum or the XOR of the bytes before it.
	 */
	private ArrayList<String> libraryMatches(String signal) {
		ArrayList<String> matches = new ArrayList<String>();
		SQLiteDatabase library = SQLiteDatabase.openDatabase(api.irLibrary.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor formats = library.query("formats", new String[] {"matchs", "format_string", "c3rv"}, null, null,
				null, null, null)) {
			int sum = 0, xor = 0, last = Integer.parseInt(signal.substring(signal.length() - 2), 16);
			for (int i = 0; i < signal.length() - 2; i += 2) {
				int b = Integer.parseInt(signal.substring(i, i + 2), 16);
				sum += b;
				xor ^= b;
			}
			while (formats.moveToNext()) {
				String head = formats.getString(1).toUpperCase(), rule = formats.getString(2);
				boolean checked = "sum".equals(rule) ? (sum & 0xff) == last : !"xor".equals(rule) || xor == last;
				if (signal.length() > head.length() && signal.startsWith(head) && checked) {
					matches.add(formats.getString(0));
				}
			}
		} finally {
			library.close();
		}
		return matches;
	}

	private static KeyCtlState state(RcKeyInfo key) {
		return key.mKeyState != null ? key.mKeyState : KeyCtlState.CTL_STATE_NOTHING;
	}

	/** Stores a learned code; the button is marked studied (2 when learned as a macro match). */
	private void learn(RoomButtonInfo button, String path, KeySubtype studyType, byte[] code) {
		api.db.keyStates.put(path, new RcKeyStateInfo((byte) 1, studyType, code));
		button.mRoomButtonHasStudy = (byte) (studyType == KeySubtype.KEY_SUBTYPE_COM ? 2 : 1);
		api.saveDb();
	}

	private void startStudy(int devId, Runnable study) {
		cancelStudy(devId);
		studies.put(devId, study);
		api.handler.postDelayed(study, Api.STUDY_DELAY);
	}

	void cancelStudy(int devId) {
		Runnable study = studies.get(devId);
		if (study != null) {
			api.handler.removeCallbacks(study);
		}
	}

	void restartStudy(int devId) {
		Runnable study = studies.get(devId);
		if (study != null) {
			cancelStudy(devId);
			api.handler.postDelayed(study, Api.STUDY_DELAY);
		}
	}

	// code-library air conditioners

	public AcStateInfo getAcState(int roomId, int buttonId) {
		AcStateInfo state = api.db.acStates.get(roomId + "/" + buttonId);
		return state != null ? Api.copy(state) : new AcStateInfo();
	}

	public void updateAcSwitchState(int roomId, int buttonId, byte value) {
		acState(roomId, buttonId).mAcStateSwitch = value;
		api.saveDb();
	}

	public void updateAcMode(int roomId, int buttonId, byte value) {
		acState(roomId, buttonId).mAcStateMode = value;
		api.saveDb();
	}

	public void updateAcWindDir(int roomId, int buttonId, byte value) {
		acState(roomId, buttonId).mAcStateWindDir = value;
		api.saveDb();
	}

	public void updateAcWind(int roomId, int buttonId, byte value) {
		acState(roomId, buttonId).mAcStateWind = value;
		api.saveDb();
	}

	public void updateAcTemp(int roomId, int buttonId, byte value) {
		acState(roomId, buttonId).mAcStateTemp = value;
		api.saveDb();
	}

	/**
	 * Air functions in the order of the app's air key names: power, mode (5), wind speed (4), swing (5), temperature up
	 * and down (16-30 degrees). The host changes the air conditioner's state and sends all of it (a panel is the
	 * button's slave).
	 */
	private void airKey(int devId, RoomButtonInfo button, AcStateInfo ac, int function) {
		switch (function) {
			case 0:
				ac.mAcStateSwitch ^= 1;
				break;
			case 1:
				ac.mAcStateMode = (byte) ((ac.mAcStateMode + 1) % 5);
				break;
			case 2:
				ac.mAcStateWind = (byte) ((ac.mAcStateWind + 1) % 4);
				break;
			case 3:
				ac.mAcStateWindDir = (byte) ((ac.mAcStateWindDir + 1) % 5);
				break;
			case 4:
			case 5:
				ac.mAcStateTemp = (byte) Math.max(16, Math.min(30, ac.mAcStateTemp + (function == 4 ? 1 : -1)));
				break;
			default:
				return;
		}
		api.saveDb();
		api.send(devId, "air", new byte[] {button.mRoomButtonSlaveId, ac.mAcStateSwitch, ac.mAcStateMode, ac.mAcStateTemp,
				ac.mAcStateWind, ac.mAcStateWindDir});
	}

	private AcStateInfo acState(int roomId, int buttonId) {
		return api.db.acStates.computeIfAbsent(roomId + "/" + buttonId, k -> new AcStateInfo());
	}
}
