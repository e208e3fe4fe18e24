/*
 * Tests of the remote-control screen, reached the way a user reaches it. open() binds host 1 and
 * adds a room with one remote button of the given type, subtype and code. It then taps the button
 * on the room tab and waits until the shown keys match the stored ones. Tests act through touches,
 * dialogs and popup menus. They check the codes the gateway's Api recorded in sentCodes, the keys
 * stored in mRoomsHandle, and pixels drawn under native graphics. Helpers share the main, remote
 * and roomId fields that open() sets, so each test calls open() or openLearned() before anything
 * else.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cloud.CloudServer;
import com.gl.AcStateInfo;
import com.gl.Api;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.KeySubtype;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.sylarex.thinkernewview.Activity.ShortcutAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.rc.ActivityRemoteControl;
import com.sylarex.thinkernewview.rc.ChangeRCProperties;
import com.sylarex.thinkernewview.rc.FragmentRemoteControl;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.RectView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.sylarex.thinkernewview.AppHost.app;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote-control screen, opened from the room tab as the user opens it. */
@RunWith(AppTestRunner.class)
public class RemoteControlTest {
	/**
	 * The code info given to library-based TV and AC buttons. Its fields are passed to RcCodeInfo
	 * as they stand.
	 */
	private static final RcCodeInfo TV_CODE = new RcCodeInfo("20DF", 1, 1, "sum");
	/**
	 * The code info given to learned and static buttons, which take their codes from learning or
	 * fixed tables instead.
	 */
	private static final RcCodeInfo NO_CODE = new RcCodeInfo("null", 0, 0, "null");
	private MainActivity main;
	private ActivityRemoteControl remote;
	private int roomId;
	/** Runs in open() just before the button is tapped. */
	private Callable<Object> beforeTap = () -> null;

	/**
	 * From the start (of a fresh process: no rooms known, no study started yet): host 1 bound, a room on it with one
	 * remote button made as the add screens make it (added: their result reached the main screen), button tapped
	 * (and, for one with quick keys, the bar's control that opens the remote).
	 */
	private void open(RoomButtonTypeDefine type, RcSubtype subtype, RcCodeInfo code, boolean added) throws Exception {
		// These statics are reset so that open() begins from the state its doc comment describes,
		// with no study in progress and no cached rooms.
		GlobalVariable.studyActivity = 0;
		GlobalVariable.mRoomInfoList.clear();
		main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		// The room is passed id 0 and its real id is read back from the list. The room list is
		// empty before this step, so get(0) is this room.
		GlobalVariable.mRoomsHandle.addOneRoom(new RoomInfo(0, (byte) 0, (byte) 0,
				GlobalVariable.mDeviceHandle.getBindAndTempDevList().get(0).getDevMd5(), (byte) 0, (byte) 0, (byte) 0,
				false, 0, "Living room", "", (byte) 0, ""));
		roomId = GlobalVariable.mRoomsHandle.getRoomList().get(0).getRoomId();
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, new RoomButtonInfo(0, 0, type, (byte) subtype.ordinal(),
				"Remote", false, "", false, (byte) 0, (byte) 0, new byte[16], (byte) 3, RcIrCarrier.CARRIER_38, false,
				code));
		AppHost.idle(500);
		if (added) {
			// Result 96/1 is what the add screens send back to the main screen after adding a
			// button. The added flag decides whether that step is replayed.
			main.onActivityResult(96, 1, null);
			AppHost.idle(300);
		}
		beforeTap.call();
		// The button just added is the first item of the room page.
		RoomTabTest.tap(RoomTabTest.page(main), 0);
		View more = RoomTabTest.find(main.findViewById(R.id.live_control_bar), text(R.string.label_tab_more));
		if (more != null) { // the button has quick keys: its bar opens the remote
			click(more);
		}
		remote = AppHost.<ActivityRemoteControl>follow(main).get();
		if (type != RoomButtonTypeDefine.DB_CODE_RC || subtype != RcSubtype.RC_SUBTYPE_AIR_CODE) { // not the AC panel
			// Keys are built asynchronously, so the wait needs both a non-empty page and as many
			// shown keys as stored ones.
			AppHost.waitFor(() -> !keys().isEmpty() && keys().size() == stored().size());
		}
	}

	private void openLearned(RcSubtype subtype) throws Exception {
		open(RoomButtonTypeDefine.CUSTOM_RC, subtype, NO_CODE, true);
	}

	private int buttonId() {
		return GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
	}

	private ArrayList<RcKeyInfo> stored() {
		return GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId());
	}

	private RcKeyInfo stored(int keyId) {
		for (RcKeyInfo key : stored()) {
			// Returns null when no stored key has this id, which the delete test relies on.
			if (key.getKeyId() == keyId) {
				return key;
			}
		}
		return null;
	}

	private ViewGroup page() {
		return (ViewGroup) remote.findViewById(R.id.sv_child);
	}

	/** The keys shown (the edit frame left out). */
	private List<BaseView> keys() {
		List<BaseView> keys = new ArrayList<>();
		for (int i = 0; i < page().getChildCount(); i++) {
			// The selection frame is itself a BaseView, so it is excluded to keep the key count
			// and indexes about keys only.
			if (page().getChildAt(i) instanceof BaseView && !(page().getChildAt(i) instanceof RectView)) {
				keys.add((BaseView) page().getChildAt(i));
			}
		}
		return keys;
	}

	private BaseView key(KeyCtlType type) {
		for (BaseView key : keys()) {
			if (key.rcKeyInfo.getKeyType() == type) {
				return key;
			}
		}
		return null;
	}

	private BaseView key(String name) {
		for (BaseView key : keys()) {
			if (name.equals(key.viewName)) {
				return key;
			}
		}
		return null;
	}

	private static Api gateway() {
		return GlobalVariable.mSmartService.mApi;
	}

	private static String lastCode() {
		StringBuilder hex = new StringBuilder();
		// The last sent code as uppercase hex, two digits per byte. It throws when nothing has
		// been sent, because get(-1) is out of range.
		for (byte b : gateway().sentCodes.get(gateway().sentCodes.size() - 1).code) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** A finger tap at x, y of v. */
	private static void touch(View v, float x, float y) {
		drag(v, x, y, 0, 0);
	}

	/** A finger put down at x, y of v, moved by dx, dy and lifted. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		// All three events share one down time, so they form one gesture, and the move is skipped
		// for a tap. For example, drag(v, 5, 5, 6, 10) sends DOWN at 5,5, MOVE at 11,15 and UP at
		// 11,15.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		if (dx != 0 || dy != 0) {
			v.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		AppHost.idle(300);
	}

	private static void click(View v) {
		v.performClick();
		AppHost.idle(300);
	}

	/** Taps the row with this text in the menu dialog shown last. */
	private static void choose(int textId) {
		choose(ShadowDialog.getLatestDialog().getWindow().getDecorView(), textId);
	}

	private static void choose(View menu, int textId) {
		View row = RoomTabTest.find(menu, text(textId));
		// The text is used as the failure message, so a missing row names what it was looking for.
		assertNotNull(text(textId), row);
		click(row);
	}

	private static View popup() {
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	/** Title menu, then one of its rows. */
	private void titleMenu(int row) {
		click(remote.findViewById(R.id.title_bar_right));
		click(popup().findViewById(row));
	}

	/** Edit menu (the title's left button in edit mode), then one of its rows. */
	private void editMenu(int row) {
		click(remote.findViewById(R.id.title_bar_left));
		click(popup().findViewById(row));
	}

	/** Edit mode, with key selected: its frame is the last view of the page. */
	private RectView select(BaseView key) {
		// The done text is visible only in edit mode. The title menu's left row is used only when
		// the screen is not already editing, because tapping it again would leave edit mode.
		if (remote.findViewById(R.id.title_bar_right_text).getVisibility() != View.VISIBLE) {
			titleMenu(R.id.popup_rl_left);
		}
		click(key);
		// Selecting a key adds its frame as the page's last child, so the last child is that
		// frame.
		return (RectView) page().getChildAt(page().getChildCount() - 1);
	}

	/** The selected key's menu (a tap on its frame), then one of its items. */
	private void keyMenu(RectView frame, int item) {
		click(frame);
		choose(popup(), item);
	}

	private void done() {
		click(remote.findViewById(R.id.title_bar_right_text));
	}

	private FragmentRemoteControl fragment() {
		return (FragmentRemoteControl) remote.getSupportFragmentManager().findFragmentById(R.id.rc_content);
	}

	@Test
	public void opensTheRemoteWithItsDefaultKeys() throws Exception {
		open(RoomButtonTypeDefine.DB_CODE_RC, RcSubtype.RC_SUBTYPE_TV_CODE, TV_CODE, false);
		assertEquals("Remote", ((TextView) remote.findViewById(R.id.title_bar_title)).getText().toString());
		// A TV library remote starts with 22 keys, including a direction pad and ten round digit
		// keys named "0" to "9".
		assertEquals(22, keys().size());
		assertTrue(key(KeyCtlType.CTL_DIR) instanceof GYDirController);
		for (int digit = 0; digit < 10; digit++) {
			assertEquals(KeyCtlType.CTL_ROUND_BTN, key(String.valueOf(digit)).rcKeyInfo.getKeyType());
		}
		BaseView power = key(KeyCtlType.CTL_SWITCH);
		// The power view's left, top and width must equal its stored figures, so the layout uses
		// stored positions unscaled.
		RcKeyInfo stored = stored(power.rcKeyInfo.getKeyId());
		assertEquals(stored.getKeyX(), power.getLeft());
		assertEquals(stored.getKeyY(), power.getTop());
		assertEquals(stored.getKeyWidth(), power.getWidth());
		assertEquals("Power", power.nameTextView.getText().toString());
	}

	@Test
	public void tvLibraryKeysSendTheirCodes() throws Exception {
		open(RoomButtonTypeDefine.DB_CODE_RC, RcSubtype.RC_SUBTYPE_TV_CODE, TV_CODE, false);
		click(key(KeyCtlType.CTL_SWITCH));
		assertEquals("00080520DF01FEFE", lastCode());
		click(key("1"));
		assertEquals("00080520DF06F9FE", lastCode());
		BaseView dir = key(KeyCtlType.CTL_DIR);
		// A touch a tenth of the way down the pad's centre column is the pad's top part. Exactly
		// three codes are sent: power, digit 1 and this one.
		touch(dir, dir.getWidth() / 2f, dir.getHeight() / 10f);
		assertEquals("00080520DF1AE5FE", lastCode());
		assertEquals(3, gateway().sentCodes.size());
	}

	@Test
	public void staticRemoteSendsFixedCodesAndCannotBeEdited() throws Exception {
		open(RoomButtonTypeDefine.STATIC_RC, RcSubtype.values()[1], NO_CODE, false); // subtype 1, as the add screen gives
		assertEquals(3, keys().size());
		click(key(KeyCtlType.CTL_MODE));
		// A static remote's code ends with the key type's ordinal as two hex digits.
		assertEquals("000702A5" + String.format("%02X", KeyCtlType.CTL_MODE.ordinal()), lastCode());
		titleMenu(R.id.popup_rl_left);
		// The title menu's edit row is refused with a toast for static remotes.
		assertEquals(text(R.string.text_maku_no_edit), toast());
	}

	@Test
	public void learnsAnUnlearnedKeyThenSendsIt() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		BaseView power = key(KeyCtlType.CTL_SWITCH);
		click(power);
		// A tapped key that has not been learned offers a menu instead of sending. "Match" starts
		// learning and shows a waiting dialog with the study tip.
		choose(R.string.text_match);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.study_ir_tip), ((TextView) waiting.findViewById(R.id.progress_tool_message)).getText());
		// After 3 s the learning has finished: the success toast is shown, the dialog is closed
		// and the button's study value is 1. The next tap then sends with the "sendKey" command.
		AppHost.idle(3000);
		assertEquals(text(R.string.text_ir_ok), toast());
		assertFalse(waiting.isShowing());
		assertEquals(1, GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy);
		click(power);
		assertEquals("sendKey", gateway().sentCodes.get(0).cmd);
	}

	@Test
	public void editMenuMatchLearnsByMacroThenLearnsAgain() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		RectView frame = select(key(KeyCtlType.CTL_MUTE));
		keyMenu(frame, R.string.text_match);
		// Matching by macro sets the button's study value to 2 and leaves the waiting dialog open
		// for more keys, so the test cancels it.
		choose(R.string.text_match_macro);
		Dialog waiting = ShadowDialog.getLatestDialog();
		AppHost.idle(2000);
		assertEquals(2, GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy);
		click(waiting.findViewById(R.id.progress_tool_cancel)); // a macro match waits for more keys
		keyMenu(frame, R.string.text_match);
		// A second match on an already matched key first asks, with text_restudy_hint, whether to
		// learn again.
		assertEquals(text(R.string.text_restudy_hint),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message)).getText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive));
		choose(R.string.text_match);
		AppHost.idle(2000);
		assertEquals(text(R.string.text_ir_ok), toast());
		int muteId = key(KeyCtlType.CTL_MUTE).rcKeyInfo.getKeyId();
		// The plain match that follows stores the mute key's state with the IR study type.
		assertEquals(KeySubtype.KEY_SUBTYPE_IR, GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId(), muteId,
				KeyCtlState.CTL_STATE_NOTHING).getKeyStateStudyType());
	}

	@Test
	public void makesAnRfCodeForAKey() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_CURTAIN);
		BaseView open = key(KeyCtlType.CTL_CURTAIN_OPEN);
		click(open);
		// A curtain key can get a generated code instead of a learned one. Choosing 315 confirms
		// with a toast, after which the key sends with "sendKey".
		choose(R.string.text_match_create_code);
		choose(R.string.rf315_text);
		assertEquals(text(R.string.text_study_315_ok), toast());
		click(open);
		assertEquals("sendKey", gateway().sentCodes.get(0).cmd);
	}

	@Test
	public void acPanelDownloadsItsLibraryAndSendsCodesFromIt() throws Exception {
		open(RoomButtonTypeDefine.DB_CODE_RC, RcSubtype.RC_SUBTYPE_AIR_CODE, new RcCodeInfo("B24D", 1001, 1, "sum"), true);
		// The AC panel draws its own page of 11 views only after its library has been downloaded
		// as ir_1001.db.
		AppHost.waitFor(() -> page().getChildCount() == 11);
		assertTrue(app().getDatabasePath("ir_1001.db").exists());
		TextView temperature = (TextView) remote.findViewById(R.id.irlib_tv_temperature);
		assertEquals("26" + text(R.string.text_irlib_temperature_letter), temperature.getText().toString());
		// Four clicks plus one touch on the top quarter of view 9 make five sends in all. The
		// touch raises the shown 26 to the 27 saved in the AC state.
		for (int button = 1; button <= 4; button++) { // power, mode, swing, fan speed
			click(page().getChildAt(button));
		}
		View up = page().getChildAt(9);
		touch(up, up.getWidth() / 2f, up.getHeight() / 4f);
		assertEquals(5, gateway().sentCodes.size());
		assertEquals("000809B24D01112B314102B0", lastCode());
		AcStateInfo state = GlobalVariable.mRoomsHandle.getAcState(roomId, buttonId());
		assertEquals("1 1 27 1 1", state.mAcStateSwitch + " " + state.mAcStateMode + " " + state.mAcStateTemp + " "
				+ state.mAcStateWind + " " + state.mAcStateWindDir);
	}

	@Test
	public void failedLibraryDownloadSaysSo() throws Exception {
		// The library for 1003 cannot be fetched, so the waiting dialog shows the failure text. No
		// database is kept and the panel page stays empty.
		open(RoomButtonTypeDefine.DB_CODE_RC, RcSubtype.RC_SUBTYPE_AIR_CODE, new RcCodeInfo("C3A1", 1003, 1, "xor"), false);
		AppHost.waitFor(() -> text(R.string.text_down_irlib_fail).equals(
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_tool_message)).getText().toString()));
		assertFalse(app().getDatabasePath("ir_1003.db").exists());
		assertEquals(0, page().getChildCount());
	}

	/** The connection ends partway through the library: no half library is kept, and the download fails. */
	@Test
	public void aLibraryDownloadCutShortKeepsNoHalfLibrary() throws Exception {
		HttpServer cut = HttpServer.create();
		// The reply promises 1024 bytes in its header but sends only 100 before closing, so the
		// download stops partway.
		cut.createContext("/", ex -> { // 100 bytes of the 1024 the reply announces, then the connection ends
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, 1024);
			ex.getResponseBody().write(new byte[100]);
			ex.getResponseBody().flush();
			ex.close();
		});
		beforeTap = () -> {
			CloudServer.stop();
			cut.bind(new InetSocketAddress("127.0.0.1", 80), 0);
			cut.start();
			return null;
		};
		try {
			open(RoomButtonTypeDefine.DB_CODE_RC, RcSubtype.RC_SUBTYPE_AIR_CODE, new RcCodeInfo("B24D", 1001, 1, "sum"), false);
			AppHost.waitFor(() -> text(R.string.text_down_irlib_fail).equals(
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_tool_message)).getText().toString()));
		} finally {
			cut.stop(0);
			CloudServer.start();
		}
		assertFalse(app().getDatabasePath("ir_1001.db").exists());
	}

	@Test
	public void withoutHostKeysSendNothing() throws Exception {
		open(RoomButtonTypeDefine.DB_CODE_RC, RcSubtype.RC_SUBTYPE_TV_CODE, TV_CODE, false);
		RoomInfo room = GlobalVariable.mRoomsHandle.getRoomList().get(0);
		room.mHostDevMd5 = new byte[16];
		// Changing the room's host through changeRoomAttr leaves the remote without a bound host.
		// Keys then toast text_not_bindhost and nothing reaches sentCodes.
		GlobalVariable.mRoomsHandle.changeRoomAttr(room);
		AppHost.idle(500);
		click(key(KeyCtlType.CTL_SWITCH));
		assertEquals(text(R.string.text_not_bindhost), toast());
		assertTrue(gateway().sentCodes.isEmpty());
	}

	@Test
	public void editModeMovesAndResizesKeysChangesPageAndSaves() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		BaseView power = key(KeyCtlType.CTL_SWITCH);
		RcKeyInfo before = stored(power.rcKeyInfo.getKeyId());
		RectView frame = select(power);
		// The first drag starts at the frame's centre and moves the key by 6,10. The second starts
		// 3 px inside the bottom-right corner and resizes it by 10,12.
		drag(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 6, 10);
		drag(frame, frame.getWidth() - 3, frame.getHeight() - 3, 10, 12);
		editMenu(R.id.popup_rl_next);
		// The edit menu's next row scrolls down one real screen height to the second page.
		assertEquals(GlobalVariable.REALSCREEN_HEIGHT, ((ScrollView) remote.findViewById(R.id.sv_views)).getScrollY());
		// Only the done button writes the edits. The stored key then shows x+6, y+10, width+10 and
		// height+12.
		done();
		RcKeyInfo after = stored(before.getKeyId());
		assertEquals(before.getKeyX() + 6, after.getKeyX());
		assertEquals(before.getKeyY() + 10, after.getKeyY());
		assertEquals(before.getKeyWidth() + 10, after.getKeyWidth());
		assertEquals(before.getKeyHeight() + 12, after.getKeyHeight());
	}

	@Test
	public void addsKeysFromTheThreeLists() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_CUSTOM);
		// Entering edit mode and moving to the second page means the added keys are placed on page
		// two.
		titleMenu(R.id.popup_rl_left);
		editMenu(R.id.popup_rl_next);
		ListView[] lists = null;
		for (int list = 0; list < 3; list++) {
			editMenu(R.id.popup_rl_add);
			assertTrue(fragment().popupDialog.isShowing());
			lists = new ListView[] {fragment().listComponentTV, fragment().listComponentAir, fragment().listComponentOthers};
			// One item is added from each of the three lists: item 12 of the air list, and item 0
			// of the TV and other lists.
			lists[list].performItemClick(null, list == 1 ? 12 : 0, 0);
			AppHost.idle(300);
		}
		assertEquals(23, lists[0].getAdapter().getCount());
		// The custom remote starts with one key; the three additions bring it to 4. Stored index
		// 2, the air item, is CTL_SLEEP, and index 3 is the picture key.
		assertEquals(4, keys().size());
		assertEquals(KeyCtlType.CTL_SLEEP, stored().get(2).getKeyType());
		BaseView picture = keys().get(3);
		assertEquals(KeyCtlType.CTL_CHANGE_BG, picture.rcKeyInfo.getKeyType());
		// Leaving edit mode with the back row saves and closes the screen. The picture key is kept
		// at y = REALSCREEN_HEIGHT + 50 on page two, with its drawn width.
		editMenu(R.id.popup_rl_back);
		assertTrue(remote.isFinishing());
		RcKeyInfo kept = stored().get(3);
		assertEquals(GlobalVariable.REALSCREEN_HEIGHT + 50, kept.getKeyY());
		assertEquals(picture.viewRect.width(), kept.getKeyWidth());
		assertTrue(kept.getKeyWidth() > 0);
	}

	@Test
	public void deletesAKeyWithItsQuickKey() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		BaseView mute = key(KeyCtlType.CTL_MUTE);
		int muteId = mute.rcKeyInfo.getKeyId();
		// A quick key that points at mute is added, so the deletion can be seen to remove it with
		// the key.
		GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId(),
				new QuickKeyInfo(0, (byte) 1, "Mute", (byte) muteId, (byte) 0));
		keyMenu(select(mute), R.string.text_delete);
		// The learned TV remote has 22 keys, so one deletion leaves 21.
		assertEquals(21, stored().size());
		assertEquals(null, stored(muteId));
		assertEquals(null, key(KeyCtlType.CTL_MUTE));
		assertTrue(GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, buttonId()).isEmpty());
	}

	@Test
	public void renamesAKeyButRefusesABlankName() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		BaseView power = key(KeyCtlType.CTL_SWITCH);
		keyMenu(select(power), R.string.text_change_name);
		Dialog input = ShadowDialog.getLatestDialog();
		// In this input dialog the negative button confirms. An empty name opens a blank-name
		// dialog and leaves the stored name "Power" unchanged.
		click(input.findViewById(R.id.custom_dialog_negative));
		Dialog blank = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.text_input_blank), ((TextView) blank.findViewById(R.id.custom_dialog_title)).getText());
		assertEquals("Power", stored(power.rcKeyInfo.getKeyId()).getKeyName());
		click(blank.findViewById(R.id.custom_dialog_positive));
		// Dismissing the blank-name dialog returns to the input dialog, which is still open for a
		// new try.
		assertTrue(input.isShowing());
		((EditText) input.findViewById(R.id.custom_dialog_edit)).setText("On/Off");
		click(input.findViewById(R.id.custom_dialog_negative));
		assertEquals("On/Off", stored(power.rcKeyInfo.getKeyId()).getKeyName());
		assertEquals("On/Off", power.nameTextView.getText().toString());
	}

	@Test
	public void alignsKeysOnARow() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		BaseView power = key(KeyCtlType.CTL_SWITCH), mute = key(KeyCtlType.CTL_MUTE), volume = key(KeyCtlType.CTL_VOL_UP);
		int volumeTop = volume.viewRect.top;
		RectView frame = select(mute);
		// Mute is moved 9 px down so that it is off power's row before the alignment. Aligning the
		// row up from power sets mute's stored y to power's top, while the volume key keeps its
		// own top.
		drag(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 0, 9);
		keyMenu(select(power), R.string.custom_align);
		choose(R.string.custom_align_row);
		choose(R.string.custom_alignup_row);
		done();
		assertEquals(power.viewRect.top, stored(mute.rcKeyInfo.getKeyId()).getKeyY());
		assertEquals(volumeTop, stored(volume.rcKeyInfo.getKeyId()).getKeyY());
	}

	/**
	 * Native graphics mode is needed because the test reads real pixels from the frame and the
	 * keys.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void resizesAllKeysOfTheSameKind() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		BaseView dir = key(KeyCtlType.CTL_DIR);
		RcKeyInfo mute = key(KeyCtlType.CTL_MUTE).rcKeyInfo;
		RectView frame = select(key(KeyCtlType.CTL_SWITCH));
		drag(frame, frame.getWidth() - 3, frame.getHeight() - 3, 10, 10);
		Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		// The frame was grown by 10,10, yet its red border is still drawn 5 dp inside its right
		// and bottom edges.
		frame.draw(new Canvas(drawn)); // the grown frame's border still runs 5dp inside it, round the key
		int inset = DensityUtil.dip2px(app(), 5);
		assertEquals(Color.RED, drawn.getPixel(frame.getWidth() - inset, frame.getHeight() / 2));
		assertEquals(Color.RED, drawn.getPixel(frame.getWidth() / 2, frame.getHeight() - inset));
		keyMenu(frame, R.string.custom_resize);
		done();
		RcKeyInfo resized = stored(mute.getKeyId());
		// Resizing applies the switch key's growth of 10 to mute as well and keeps mute's centre.
		// The direction pad keeps its width, as a key of another kind.
		assertEquals(mute.getKeyWidth() + 10, resized.getKeyWidth());
		assertEquals(mute.getKeyX() + mute.getKeyWidth() / 2, resized.getKeyX() + resized.getKeyWidth() / 2);
		assertEquals(dir.rcKeyInfo.getKeyWidth(), stored(dir.rcKeyInfo.getKeyId()).getKeyWidth());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureKeyShowsAPictureCroppedOnTheCropScreen() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_CUSTOM);
		titleMenu(R.id.popup_rl_left);
		// Two picture keys are added, so the second can be resized later, which rebuilds the first
		// one.
		for (int i = 0; i < 2; i++) {
			editMenu(R.id.popup_rl_add);
			fragment().listComponentOthers.performItemClick(null, 0, 0);
		}
		int first = keys().get(1).rcKeyInfo.getKeyId();
		keyMenu(select(keys().get(1)), R.string.text_change_background);
		ShadowActivity.IntentForResult pick = shadowOf(remote).getNextStartedActivityForResult();
		// Changing the background first asks for a picture with Crop's pick request.
		assertEquals(Crop.REQUEST_PICK, pick.requestCode);
		File photo = new File(app().getCacheDir(), "photo.png");
		Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked result is a 300×300 red PNG written to the cache folder. Answering the pick
		// starts the crop screen for result.
		shadowOf(remote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(remote).getNextStartedActivityForResult();
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		// Done is clicked until the crop screen finishes, because cropping may not be ready on the
		// first click.
		AppHost.waitFor(() -> {
			cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
			return cropper.isFinishing();
		});
		shadowOf(remote).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		AppHost.idle(300);
		// The crop is saved as component_<room>_<button>_<key>.jpg in the files folder, and Crop's
		// temporary output file is deleted.
		assertTrue(new File(remote.getFilesDir(), "component_" + roomId + "_" + buttonId() + "_" + first + ".jpg").exists());
		assertEquals(Color.RED, centre(first));
		assertFalse(new File(Crop.getOutput(crop.intent).getPath()).exists());
		keyMenu(select(keys().get(2)), R.string.custom_resize); // rebuilds the first picture key
		assertEquals(Color.RED, centre(first));
	}

	/** The colour drawn in the middle of the key, its red, green and blue rounded to 0 or 255 (none drawn: black). */
	private int centre(int keyId) {
		for (BaseView key : keys()) {
			if (key.rcKeyInfo.getKeyId() == keyId) {
				Bitmap drawn = Bitmap.createBitmap(key.getWidth(), key.getHeight(), Bitmap.Config.ARGB_8888);
				key.draw(new Canvas(drawn));
				int pixel = drawn.getPixel(key.getWidth() / 2, key.getHeight() / 2);
				// Each channel is rounded to 0 or 255 at the 128 split: 200 becomes 255 and 100
				// becomes 0, so a red drawn slightly off still compares equal to Color.RED.
				return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
			}
		}
		return 0;
	}

	@Test
	public void quickKeysAndPropertiesAreSavedAndShown() throws Exception {
		openLearned(RcSubtype.RC_SUBTYPE_TV);
		titleMenu(R.id.link);
		ShortcutAty shortcuts = AppHost.<ShortcutAty>follow(remote).get();
		((ListView) shortcuts.findViewById(R.id.shortcut_list)).performItemClick(null, 1, 0);
		ArrayList<QuickKeyInfo> quick = GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, buttonId());
		assertEquals(1, quick.size());
		assertEquals(stored().get(1).getKeyId(), quick.get(0).getQuickKeyButtonId());
		shortcuts.finish();
		titleMenu(R.id.link);
		assertTrue(((ListView) AppHost.<ShortcutAty>follow(remote).get().findViewById(R.id.shortcut_list)).isItemChecked(1));

		titleMenu(R.id.popup_rl_right);
		// The title menu's right row opens the properties screen. Saving a new name there changes
		// both the stored button name and the remote's title.
		ChangeRCProperties properties = AppHost.<ChangeRCProperties>follow(remote).get();
		((EditText) properties.findViewById(R.id.rc_name)).setText("Bedroom TV");
		click(properties.findViewById(R.id.view_bar_right_text));
		assertEquals("Bedroom TV", GlobalVariable.mRoomsHandle.getRoomButtonList(roomId).get(0).getRoomButtonName());
		assertEquals("Bedroom TV", ((TextView) remote.findViewById(R.id.title_bar_title)).getText().toString());
	}
}
