/*
 * Robolectric tests of the main screen's room tab, run against the simulated LAN in
 * SimulatedHosts. Each test starts from room(), which binds host 1 and stores one room; buttons
 * are then written to the rooms handle and request 96 is delivered to the main activity, as the
 * add screens would return it. Touch helpers send down, move and up events to the page's
 * RecyclerView, and dialog helpers search the newest dialog's views by text. Assertions read back
 * the gateway's button list, the API's log of sent codes, toasts, dialogs and started activities.
 * The @After step undoes the changes tests make to the simulated hosts, offline slaves and
 * remote-pressed flag.
 */
package com.sylarex.thinkernewview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gl.Api;
import com.gl.DevInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.GlSlaveType;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeCreateType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.gl.SimulatedHosts;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.RCFragment;
import com.sylarex.thinkernewview.fragment.RoomChooseFragment;
import com.sylarex.thinkernewview.rc.ActivityRemoteControl;
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sylarex.thinkernewview.AppHost.app;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's room tab: room pages, their button grids, operating, learning, editing and button pictures. */
@RunWith(AppTestRunner.class)
public class RoomTabTest {
	/**
	 * Snapshot of the simulated hosts, taken when the test instance is built. JUnit 4 builds one
	 * instance per test, so each test gets a fresh copy to restore from, including tests that
	 * remove a host.
	 */
	private final List<DevInfo> hosts = new ArrayList<DevInfo>(SimulatedHosts.HOSTS);
	private MainActivity main;
	/**
	 * Room that add, key, remote and buttons work on; offlineHostAndUnboundRoomGiveTheirMessages
	 * switches it to the second room.
	 */
	private int roomId;

	@After
	public void restoreTheLan() {
		// The shared list is emptied and refilled in place, so every holder of
		// SimulatedHosts.HOSTS sees the restored hosts.
		SimulatedHosts.HOSTS.clear();
		SimulatedHosts.HOSTS.addAll(hosts);
		SimulatedHosts.SLAVES_OFF.clear();
		// True is the state the learning tests expect; studyTimesOutOrIsCancelledAndCanBeRetried
		// sets it false to force a timeout.
		SimulatedHosts.remotePressed = true;
	}

	/** From the start: host 1 bound (with the slaves paired to it) and one room on it; returns the room's page. */
	private RCFragment room() throws Exception {
		main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		// host(1) searches only bound devices, so bindHost must run first or the lookup throws.
		roomId = addRoom("Living room", host(1).getDevMd5());
		return page();
	}

	/** A room stored in the gateway; returns its id. */
	static int addRoom(String name, byte[] hostMd5) {
		// The id passed is 0 and the real id is read back from the room list afterwards.
		GlobalVariable.mRoomsHandle.addOneRoom(new RoomInfo(0, (byte) 0, (byte) 0, hostMd5, (byte) 0, (byte) 0,
				(byte) 0, false, 0, name, "", (byte) 0, ""));
		// The half-second idle lets the gateway apply the add before the list is read.
		AppHost.idle(500);
		List<RoomInfo> rooms = GlobalVariable.mRoomsHandle.getRoomList();
		// Takes the newest room as the last entry, which holds only while the list keeps rooms in
		// the order they were added.
		return rooms.get(rooms.size() - 1).getRoomId();
	}

	static DevInfo host(int devId) {
		// Linear search over bound and temporary devices; the first device with a matching id
		// wins.
		for (DevInfo host : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			if (host.getDevId() == devId) {
				return host;
			}
		}
		// Fails the test and names the id when no such host is bound.
		throw new AssertionError("host " + devId + " not bound");
	}

	private RCFragment page() throws Exception {
		return page(main);
	}

	/** The room page the main screen's room tab shows. */
	static RCFragment page(MainActivity main) throws Exception {
		RoomChooseFragment tab = (RoomChooseFragment) main.getSupportFragmentManager().findFragmentById(R.id.room_frg);
		// One child is enough: an empty room still shows its add cell, which counts as a cell.
		AppHost.waitFor(() -> shown(tab) != null && shown(tab).btnList.getChildCount() > 0);
		return shown(tab);
	}

	private static RCFragment shown(RoomChooseFragment tab) {
		for (Fragment page : tab.getChildFragmentManager().getFragments()) {
			// A page counts only when its own isVisible flag is set and its view exists, so pages
			// the pager has not built yet are skipped.
			if (page instanceof RCFragment && ((RCFragment) page).isVisible && page.getView() != null) {
				return (RCFragment) page;
			}
		}
		// Null until the pager has created a visible page; page() keeps polling until then.
		return null;
	}

	/** A button added as the add-to-room screens add one, then their result 1 as the main screen gets it. */
	private RoomButtonInfo add(RoomButtonTypeDefine type, int subtype, String name, int slaveId, byte[] devMd5) {
		return added(type, subtype, name, slaveId, devMd5, 1);
	}

	private RoomButtonInfo added(RoomButtonTypeDefine type, int subtype, String name, int slaveId, byte[] devMd5,
			int result) {
		return added(main, roomId, type, subtype, name, slaveId, devMd5, result);
	}

	static RoomButtonInfo added(MainActivity main, int roomId, RoomButtonTypeDefine type, int subtype, String name,
			int slaveId, byte[] devMd5, int result) {
		ArrayList<RoomButtonInfo> buttons = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
		// The new button's order is the current button count, so it lands last; its id is 0 until
		// the gateway assigns one.
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, new RoomButtonInfo(0, buttons.size(), type, (byte) subtype,
				name, false, "", false, (byte) 0, (byte) slaveId, devMd5, (byte) 1, RcIrCarrier.CARRIER_38, false,
				new RcCodeInfo("null", 0, 0, "null")));
		// Request 96 is the code the add cell starts the add screen with (see the first test); the
		// result tells the main screen how to treat the new button.
		main.onActivityResult(96, result, null);
		AppHost.idle(500);
		// Re-read after the idle so the returned button carries the gateway-assigned id rather
		// than the 0 passed in.
		buttons = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
		return buttons.get(buttons.size() - 1);
	}

	private RoomButtonInfo remote(RcSubtype subtype, String name) {
		// Remotes are stored as CUSTOM_RC buttons, with the RcSubtype's ordinal as the subtype
		// byte.
		return add(RoomButtonTypeDefine.CUSTOM_RC, subtype.ordinal(), name, 0, new byte[16]);
	}

	private RoomButtonInfo key(String name) {
		return add(RoomButtonTypeDefine.KEY, 0, name, 0, new byte[16]);
	}

	/** Waits until the page shows the gateway's buttons again (the page reloads them from a thread). */
	private void reloaded() throws Exception {
		// Compares name/order strings of the page's cached list with the gateway's, polling until
		// they match.
		AppHost.waitFor(() -> names(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList).equals(names()));
	}

	private ArrayList<RoomButtonInfo> buttons() {
		return GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
	}

	private static Api.SentCode lastSent() {
		ArrayList<Api.SentCode> sent = GlobalVariable.mSmartService.mApi.sentCodes;
		// Newest entry in the API's log of sent codes, or null before anything is sent.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	// touches on the grid, as a finger gives them

	private static View cell(RecyclerView list, int position) {
		// Scrolling first makes the layout manager lay the cell out; findViewByPosition returns
		// null for positions it has not laid out.
		list.scrollToPosition(position);
		AppHost.idle(100);
		return list.getLayoutManager().findViewByPosition(position);
	}

	static void tap(RCFragment page, int position) {
		View cell = cell(page.btnList, position);
		// A hold of 0 with no offset is a plain tap: one down and one up at the cell's centre,
		// with no moves.
		touch(page.btnList, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f, 0, 0, 0);
	}

	private static void longPress(RCFragment page, int position) {
		View cell = cell(page.btnList, position);
		// Holding 1000 ms before lifting is well past the platform's long-press timeout.
		touch(page.btnList, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f, 1000, 0, 0);
	}

	/** Long-presses the cell at `from`, drags it just past the cell at `to` and lets go. */
	private static void drag(RCFragment page, int from, int to) {
		View a = cell(page.btnList, from), b = cell(page.btnList, to);
		// Offsets between the two cells' origins; adding signum times 5 carries the finger 5 px
		// beyond the target centre on each axis that moves. For example, cells 100 px apart on x
		// give dx 100 and a release 105 px to the right, while an axis with offset 0 gets nothing
		// added.
		float dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
		touch(page.btnList, a.getX() + a.getWidth() / 2f, a.getY() + a.getHeight() / 2f, 1000, dx + Math.signum(dx) * 5,
				dy + Math.signum(dy) * 5);
	}

	private static void touch(RecyclerView list, float x, float y, long hold, float dx, float dy) {
		// Every event carries this down time, which marks them all as one gesture.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling after the down is what turns the gesture into a long press when hold is large.
		AppHost.idle(hold);
		// Moves are sent only for held gestures, in four equal steps; dx 105 moves the finger to
		// +26.25, +52.5, +78.75 and +105.
		for (int i = 1; hold > 0 && i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + dx * i / 4, y + dy * i / 4, 0));
			AppHost.idle(50);
		}
		// The up is sent at the final position, and the 400 ms idle lets clicks, dialogs and
		// animations settle before the caller checks.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy,
				0));
		AppHost.idle(400);
	}

	/** Taps the row or button with this text in the newest dialog. */
	private static void choose(String text) {
		// Searches the whole decor view of the most recent dialog, so a stale dialog that is still
		// open is never searched.
		View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no " + text + " in the dialog");
		}
		view.performClick();
		AppHost.idle(300);
	}

	static View find(View view, String text) {
		// Only an exact text match on a shown view counts, so hidden views with the same label are
		// skipped.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		// Depth-first search in child order; the first match is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String dialogText(int id) {
		// The caller passes the id of a TextView in the latest dialog; any other view type fails
		// the cast.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** The labels of the control bar the last tapped button opened. */
	private static List<String> bar(RCFragment page) {
		ViewGroup bar = (ViewGroup) page.getView().findViewById(R.id.live_control_bar);
		List<String> labels = new ArrayList<String>();
		// A hidden bar yields an empty list, which is how tests check that no bar opened.
		for (int i = 0; bar.isShown() && i < bar.getChildCount(); i++) {
			labels.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		return labels;
	}

	private static void press(RCFragment page, String label) {
		// Searches only inside the control bar, so a dialog or cell with the same label is never
		// clicked.
		find(page.getView().findViewById(R.id.live_control_bar), label).performClick();
		AppHost.idle(300);
	}

	// J19

	@Test
	public void pagesFollowTheGatewaysRoomsAndTheAddCellOpensTheAddScreen() throws Exception {
		room();
		// Added straight to the gateway, without a result to the main screen; the page still lists
		// it once reloaded.
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, new RoomButtonInfo(0, 0, RoomButtonTypeDefine.KEY, (byte) 0,
				"Lamp", false, "", false, (byte) 0, (byte) 0, new byte[16], (byte) 1, RcIrCarrier.CARRIER_38, false,
				new RcCodeInfo("null", 0, 0, "null")));
		addRoom("Kitchen", host(1).getDevMd5());
		RCFragment living = page();
		// The Lamp cell plus the add cell, which always comes last.
		assertEquals(2, living.btnList.getAdapter().getItemCount());
		assertEquals("Lamp", ((TextView) cell(living.btnList, 0).findViewById(R.id.name)).getText().toString());
		assertEquals(text(R.string.text_add), ((TextView) cell(living.btnList, 1).findViewById(R.id.name)).getText()
				.toString());

		ViewPager pager = (ViewPager) main.findViewById(R.id.room_viewpager);
		// The pager has one page per room.
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		RCFragment kitchen = page();
		// The kitchen has no buttons, so its single cell is the add cell.
		AppHost.waitFor(() -> kitchen.btnList.getAdapter().getItemCount() == 1);
		assertEquals("Kitchen", GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomName());

		shadowOf(main).clearNextStartedActivities();
		tap(kitchen, 0);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RoomDeviceChooseAty.class.getName(), request.intent.getComponent().getClassName());
		// The support library stores a fragment's index in the upper 16 bits of a request it
		// starts, so only the lower 16 bits are compared.
		assertEquals(96, request.requestCode & 0xffff);
		// Opening the add screen makes the room's host the current host.
		assertEquals(1, GlobalVariable.mCurrentHost.getDevId());
	}

	@Test
	public void addedRemotesGetTheirDefaultKeysOrQuickKeysAndTheGuidesShowOnce() throws Exception {
		room();
		RoomButtonInfo tv = remote(RcSubtype.RC_SUBTYPE_TV, "TV");
		// Both flags default to true, meaning "not yet written": the first add clears only the
		// first flag and the second add clears the second.
		assertFalse(GlobalVariable.settings.getBoolean("isFirstAddBtn", true));
		assertTrue(GlobalVariable.settings.getBoolean("isSecondAddBtn", true));
		List<RcKeyInfo> keys = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, tv.getRoomButtonId());
		assertEquals(KeyCtlType.CTL_SWITCH, keys.get(0).getKeyType());
		// A TV remote starts with 22 default keys, led by a switch key.
		assertEquals(22, keys.size());

		RoomButtonInfo curtain = remote(RcSubtype.RC_SUBTYPE_CURTAIN, "Curtain");
		assertFalse(GlobalVariable.settings.getBoolean("isSecondAddBtn", true));
		// A curtain remote starts with 3 keys.
		assertEquals(3, GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, curtain.getRoomButtonId()).size());

		RoomButtonInfo ac = remote(RcSubtype.RC_SUBTYPE_AIR_CODE, "Air");
		List<String> names = new ArrayList<String>();
		for (QuickKeyInfo quickKey : GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, ac.getRoomButtonId())) {
			names.add(quickKey.getQuickKeyName() + "=" + quickKey.getQuickKeyButtonId());
		}
		// An air-code remote gets quick keys in this order with these key ids, and no remote keys
		// at all.
		assertEquals("[Power=0, Mode=1, Temp -=5, Temp +=4]", names.toString());
		assertTrue(GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, ac.getRoomButtonId()).isEmpty());

		// a copy (result 10) patches the code-library TVs that came without keys; the others keep theirs
		RoomButtonInfo libraryTv = remote(RcSubtype.RC_SUBTYPE_TV_CODE, "TV 2");
		RoomButtonInfo copy = added(RoomButtonTypeDefine.CUSTOM_RC, RcSubtype.RC_SUBTYPE_TV_CODE.ordinal(), "TV 3", 0,
				new byte[16], 10);
		assertEquals(22, GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, copy.getRoomButtonId()).size());
		// The earlier library TV, which had no keys, now has the same 22 keys as the copy.
		assertEquals(22, GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, libraryTv.getRoomButtonId()).size());
	}

	// J20

	@Test
	public void slavePanelsDriveTheHostsSlavesUnlessASlaveIsOff() throws Exception {
		RCFragment page = room();
		GlobalVariable.mSlaveHandle.thinkerAddSlave(1, GlSlaveType.CURTAIN);
		// Host 3 is bound so the Wi-Fi plug below can use its md5.
		MainScreenTest.bindHost(3);
		// The button's slave id ties it to that slave on host 1; host, slave and channel checks
		// use these ids.
		add(RoomButtonTypeDefine.FEEDBACK_SWITCH, 2, "Wall switch", 3, new byte[16]);
		add(RoomButtonTypeDefine.FEEDBACK_CURTAIN, 0, "Curtain", 4, new byte[16]);
		add(RoomButtonTypeDefine.DOORLOCK, 0, "Door", 2, new byte[16]);
		add(RoomButtonTypeDefine.WIFI_PLUG, 0, "Plug", 0, host(3).getDevMd5());

		tap(page, 0);
		assertEquals("[A, B]", bar(page).toString());
		press(page, "B");
		assertEquals("fb1", lastSent().cmd);
		// The code bytes sent for channel B of the feedback switch.
		assertEquals("[3, 1, 2, 0, 0, 0, 0]", Arrays.toString(lastSent().code));

		tap(page, 1);
		assertEquals("[" + text(R.string.room_open) + ", " + text(R.string.room_close) + "]", bar(page).toString());
		press(page, text(R.string.room_close));
		assertEquals("curtain", lastSent().cmd);
		assertEquals("[4, 0]", Arrays.toString(lastSent().code));

		tap(page, 2);
		press(page, text(R.string.room_unlock));
		assertEquals("doorlock", lastSent().cmd);
		assertEquals(text(R.string.text_door_lock_open), toast());

		tap(page, 3);
		press(page, text(R.string.room_on));
		// The plug's command goes to host 3, the host whose md5 the button carries.
		assertEquals(3, lastSent().devId);
		assertEquals("[1, 1]", Arrays.toString(lastSent().code));

		// Entries are "host/slave" strings; these take host 1's slaves 3, 2 and 4 offline,
		// matching the switch, door lock and curtain buttons.
		SimulatedHosts.SLAVES_OFF.add("1/3");
		SimulatedHosts.SLAVES_OFF.add("1/2");
		SimulatedHosts.SLAVES_OFF.add("1/4");
		tap(page, 0);
		assertEquals(text(R.string.text_fb1_offline), toast());
		// An offline switch shows a toast and opens no control bar.
		assertTrue(bar(page).isEmpty());
		tap(page, 2);
		assertEquals(text(R.string.text_door_lock_offline), toast());
		tap(page, 1);
		assertEquals(text(R.string.text_offline_del), toast());
	}

	@Test
	public void keysScenesPanelsAndRemotesAreSentOrOpened() throws Exception {
		RCFragment page = room();
		// The scene key and thermostat buttons below point to slave ids 4 and 5 on host 1.
		GlobalVariable.mSlaveHandle.thinkerAddSlave(1, GlSlaveType.MACRO_KEY_1);
		GlobalVariable.mSlaveHandle.thinkerAddSlave(1, GlSlaveType.AC_PANEL);
		AppHost.idle(300);
		RoomButtonInfo light = key("Light");
		RoomInfo room = GlobalVariable.mRoomInfoList.get(0);
		RcKeyInfo rcKey = new RcKeyInfo(0, KeyCtlType.CTL_AUTO, "", 0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
		// Gives Light a 433 MHz code so that tapping it sends instead of offering to learn.
		GlobalVariable.mRoomsHandle.createCodeForKey(room, light, rcKey, RcCodeCreateType.CODE_CREATE_TYPE_433M);
		// Stores a macro on slave 4 whose single action plays Light's key.
		GlobalVariable.mMacroHandle.macroActionAdd(1, (byte) 4, new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
				room, light, rcKey, null, false, null, (short) 0, "Light", new byte[15], (byte) 0, null));
		add(RoomButtonTypeDefine.ONE_KEY_MACRO, 0, "Scene key", 4, new byte[16]);
		RoomButtonInfo panel = add(RoomButtonTypeDefine.AC_PANEL, 0, "Thermostat", 5, new byte[16]);
		remote(RcSubtype.RC_SUBTYPE_FAN, "Fan");

		tap(page, 0);
		Api.SentCode key = lastSent();
		assertEquals("sendKey", key.cmd);
		tap(page, 1);
		assertEquals("macro 4", lastSent().cmd);
		// The scene key sends the same code bytes as the Light key itself.
		assertEquals(Arrays.toString(key.code), Arrays.toString(lastSent().code));

		tap(page, 2);
		assertEquals("[Power, Mode, Temp +, Temp -, " + text(R.string.label_tab_more) + "]", bar(page).toString());
		press(page, "Temp +");
		// One press of Temp + leaves the stored AC temperature at 27 and sends an air command.
		assertEquals(27, GlobalVariable.mRoomsHandle.getAcState(roomId, panel.getRoomButtonId()).mAcStateTemp);
		assertEquals("air", lastSent().cmd);

		shadowOf(main).clearNextStartedActivities();
		tap(page, 3);
		assertEquals(ActivityRemoteControl.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the remote screen also makes the tapped remote the current button.
		assertEquals("Fan", GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonName());
	}

	@Test
	public void offlineHostAndUnboundRoomGiveTheirMessages() throws Exception {
		room();
		key("Light");
		// Drops the first simulated host so host 1 no longer answers; restoreTheLan puts it back.
		SimulatedHosts.HOSTS.remove(0);
		byte[] unbound = new byte[16];
		// An md5 that no bound host has, so the Garage room has no host.
		unbound[0] = 7;
		addRoom("Garage", unbound);
		RCFragment living = page();
		tap(living, 0);
		assertEquals(text(R.string.text_host_offline), toast());

		((ViewPager) main.findViewById(R.id.room_viewpager)).setCurrentItem(1);
		// Point the helpers at the Garage so the next key is added there.
		roomId = GlobalVariable.mRoomInfoList.get(1).getRoomId();
		key("Opener");
		RCFragment garage = page();
		AppHost.waitFor(() -> garage.btnList.getAdapter().getItemCount() == 2);
		tap(garage, 0);
		// An unbound room answers with a dialog, not a toast.
		assertEquals(text(R.string.text_room_ubind_host), dialogText(R.id.custom_dialog_message));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	// J21

	@Test
	public void irStudyLearnsTheKeyWhichThenSendsItsCode() throws Exception {
		RCFragment page = room();
		RoomButtonInfo tv = key("TV power");
		tap(page, 0);
		choose(text(R.string.text_match));
		assertEquals(text(R.string.study_ir_tip), dialogText(R.id.progress_tool_message));
		// 1.6 s lets the simulated learning finish; a learned IR key has a study value of 1.
		AppHost.idle(1600);
		assertEquals(text(R.string.text_ir_ok), dialogText(R.id.progress_tool_message));
		assertEquals(1, buttons().get(0).getRoomButtonHasStudy());
		// The page reloads its buttons from a thread, so it must catch up before the next tap
		// sends instead of offering to learn.
		reloaded();

		tap(page, 0);
		assertEquals("sendKey", lastSent().cmd);
		assertEquals(tv.getRoomButtonId(), GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId());
	}

	@Test
	public void macroMatchAndRfCodesLearnToo() throws Exception {
		RCFragment page = room();
		key("Gate");
		key("Bell");
		tap(page, 0);
		choose(text(R.string.text_match_macro));
		AppHost.idle(1600);
		// Macro matching stores a study value of 2, unlike IR learning, which stores 1.
		assertEquals(2, buttons().get(0).getRoomButtonHasStudy());

		tap(page, 1);
		choose(text(R.string.text_match_create_code));
		choose(text(R.string.rf433_text));
		AppHost.idle(300);
		// Creating a 433 MHz code marks the button as learned with 1, without waiting for a
		// remote.
		assertEquals(1, buttons().get(1).getRoomButtonHasStudy());
		reloaded();
		tap(page, 1);
		assertEquals("sendKey", lastSent().cmd);
	}

	@Test
	public void studyTimesOutOrIsCancelledAndCanBeRetried() throws Exception {
		RCFragment page = room();
		key("TV power");
		// With no remote pressed, learning runs out its time and stores nothing.
		SimulatedHosts.remotePressed = false;
		tap(page, 0);
		choose(text(R.string.text_match));
		AppHost.idle(1600);
		assertEquals(text(R.string.text_study_timeout), dialogText(R.id.progress_tool_message));
		assertEquals(0, buttons().get(0).getRoomButtonHasStudy());

		SimulatedHosts.remotePressed = true;
		// The wait lets the timed-out session end before the retry.
		AppHost.idle(2000);
		tap(page, 0);
		choose(text(R.string.text_match));
		ShadowDialog.getLatestDialog().findViewById(R.id.progress_tool_cancel).performClick();
		// 3 s is longer than a successful learn takes, so a value still at 0 shows the cancel
		// stopped it.
		AppHost.idle(3000);
		assertEquals(0, buttons().get(0).getRoomButtonHasStudy());

		tap(page, 0);
		choose(text(R.string.text_match));
		AppHost.idle(1600);
		// Neither a timeout nor a cancel blocks a later attempt.
		assertEquals(1, buttons().get(0).getRoomButtonHasStudy());
	}

	// J22

	@Test
	public void editModeRenamesDeletesAndReorders() throws Exception {
		RCFragment page = room();
		key("A");
		key("B");
		key("C");
		// A long press enters edit mode; taps then open the edit menu instead of operating the
		// button.
		longPress(page, 0);
		tap(page, 1);
		choose(text(R.string.text_rename));
		EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_edit);
		assertEquals("B", name.getText().toString());
		name.setText("");
		choose(text(R.string.confirm));
		// A blank name is refused with a message dialog; cancelling that dialog leaves the name
		// editor open.
		assertEquals(text(R.string.text_input_blank), dialogText(R.id.custom_dialog_message));
		choose(text(R.string.cancel));
		name.setText("Lamp in the living room!!");
		choose(text(R.string.confirm));
		// A name that is too long is refused with a toast, and the stored name stays B.
		assertEquals(text(R.string.text_number_limit), toast());
		assertEquals("B", buttons().get(1).getRoomButtonName());
		tap(page, 1);
		choose(text(R.string.text_rename));
		name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_edit);
		name.setText("Lamp");
		choose(text(R.string.confirm));
		assertEquals("Lamp", buttons().get(1).getRoomButtonName());
		reloaded();

		tap(page, 0);
		choose(text(R.string.text_delete));
		// Deleting renumbers the orders, so the remaining buttons count up from 0 again.
		assertEquals("[Lamp/0, C/1]", names());

		drag(page, 1, 0);
		// Dragging the second cell onto the first swaps their stored orders.
		assertEquals("[C/0, Lamp/1]", names());

		// A tap 5 px inside the list's bottom-left corner ends edit mode, so the next tap on a
		// cell offers learning again.
		touch(page.btnList, 5, page.btnList.getHeight() - 5, 0, 0, 0);
		tap(page, 0);
		choose(text(R.string.text_match));
		assertEquals(text(R.string.study_ir_tip), dialogText(R.id.progress_tool_message));
	}

	private String names() {
		return names(buttons());
	}

	private static String names(List<RoomButtonInfo> buttons) {
		List<String> names = new ArrayList<String>();
		for (RoomButtonInfo button : buttons) {
			// Each entry is name/order, so both renames and reorders show up in the comparison.
			names.add(button.getRoomButtonName() + "/" + button.getRoomButtonOrder());
		}
		return names.toString();
	}

	@Test
	public void aButtonDraggedOntoTheAddCellStaysInPlace() throws Exception {
		RCFragment page = room();
		key("A");
		key("B");
		longPress(page, 0);
		// Position 2 is the add cell: dropping a button on it, or dragging the add cell itself,
		// leaves the stored order unchanged.
		drag(page, 1, 2);
		drag(page, 2, 0);
		assertEquals("[A/0, B/1]", names());
		// The two buttons plus the add cell.
		assertEquals(3, page.btnList.getAdapter().getItemCount());
	}

	// J23

	@Test
	public void buttonPictureFromGalleryOrCameraIsCroppedSavedAndReset() throws Exception {
		RCFragment page = room();
		RoomButtonInfo button = key("Lamp");
		// The app saves a custom picture under this name in its files directory.
		File saved = new File(app().getFilesDir(), "room_" + roomId + "_button_" + button.getRoomButtonId() + ".jpg");
		longPress(page, 0);
		shadowOf(main).clearNextStartedActivities();
		tap(page, 0);
		choose(text(R.string.text_change_picture_from_phone));
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_PICK, pick.requestCode);
		File photo = new File(app().getCacheDir(), "photo.png");
		writeImage(Uri.fromFile(photo));
		// -1 is Activity.RESULT_OK; the picked image's Uri comes back as the result data.
		shadowOf(main).receiveResult(pick.intent, -1, new Intent().setData(Uri.fromFile(photo)));
		crop();
		assertTrue(buttons().get(0).getRoomButtonHasCustomPicture());
		assertEquals(saved.getPath(), buttons().get(0).getRoomButtonPicturePath());
		assertTrue(saved.exists());

		saved.delete();
		// The camera path needs both permissions before it starts the capture.
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		tap(page, 0);
		choose(text(R.string.text_change_picture_from_camera));
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The camera writes to the Uri the capture intent supplies, so the test writes the image
		// there.
		writeImage((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(main).receiveResult(capture.intent, -1, null);
		crop();
		assertTrue(saved.exists());

		tap(page, 0);
		choose(text(R.string.text_regain_default_picture));
		AppHost.idle(300);
		assertFalse(buttons().get(0).getRoomButtonHasCustomPicture());
		// Going back to the default picture clears the flag and deletes the saved file.
		assertFalse(saved.exists());
	}

	/** Plays the crop screen: it writes the crop of its source to its output and answers RESULT_OK. */
	private void crop() throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		// The app supplies the destination in the crop request; the result hands the same Uri
		// back.
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeImage(output);
		shadowOf(main).receiveResult(crop.intent, -1, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		AppHost.idle(300);
	}

	private static void writeImage(Uri uri) throws Exception {
		// A 64×64 image in one colour is enough for a readable PNG.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		// the camera's output is a content Uri of the app's file provider, for a file in <external storage>/Temp
		File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
				: new File(new File(Environment.getExternalStorageDirectory(), "Temp"), uri.getLastPathSegment());
		// Try-with-resources closes the stream, so the file is complete before the app reads it.
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
