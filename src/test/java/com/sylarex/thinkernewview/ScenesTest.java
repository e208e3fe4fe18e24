/*
 * Exercises the Scenes tab and its editors against the gateway state held in the GlobalVariable
 * handles. sceneTab builds the host, a room with seven buttons and the tab; the helpers then drive
 * an editor's "+" chooser, the per-kind screens it opens, row taps, removes and save. Results are
 * checked through the rows the editors and tab show, through stored, which asks the gateway for a
 * scene's actions, and through the codes the Api keeps in sentCodes when a scene runs. The button
 * helpers read the room field, so each test sets it (through sceneTab or by hand) before using
 * them.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gl.Api;
import com.gl.DevInfo;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.GlSlaveType;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcCodeCreateType;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.gl.SimulatedHosts;
import com.sylarex.thinkernewview.Activity.ActionEditAty;
import com.sylarex.thinkernewview.Activity.CommonAddExecuteAty;
import com.sylarex.thinkernewview.Activity.Fb1NegationStateChoose;
import com.sylarex.thinkernewview.Activity.GlobleEditActionAty;
import com.sylarex.thinkernewview.Activity.LinkSceneEditAty;
import com.sylarex.thinkernewview.Activity.LinkSylaRexConditionDev;
import com.sylarex.thinkernewview.Activity.LinkTemAndTumSceneAty;
import com.sylarex.thinkernewview.Activity.Pm25AndAGSLinkSceneDev;
import com.sylarex.thinkernewview.Activity.SceneEditActionAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.views.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sylarex.thinkernewview.AppHost.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ScenesTest {
	/** The buttons of the room, in the chooser's order. */
	static final int BELL = 0, SWITCH = 1, CURTAIN = 2, PLUG = 3, THERMOSTAT = 4, TV = 5, FAN = 6;
	/**
	 * The main screen of the running test; edit and tapScene look for editors started from it.
	 */
	private MainActivity main;
	/**
	 * The room whose buttons button(int) and key(int) index; one test points it at a second room
	 * for a moment.
	 */
	private RoomInfo room;

	/**
	 * From the start: host 1 (with a curtain motor paired) and the Wi-Fi plug bound, a room with one button of each
	 * kind (the TV's key learned), then the Scenes tab.
	 */
	private View sceneTab() throws Exception {
		main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		// Device 3 becomes the Wi-Fi plug: its md5 is given to the Plug button, so plug commands
		// later carry devId 3.
		GlobalVariable.mDeviceHandle.addDev(3);
		GlobalVariable.mSlaveHandle.thinkerAddSlave(1, GlSlaveType.CURTAIN);
		RoomTabTest.addRoom("Hall", RoomTabTest.host(1).getDevMd5());
		// The only room so far, so index 0.
		room = GlobalVariable.mRoomsHandle.getRoomList().get(0);
		// The order of these seven adds fixes each button's index, which the BELL..FAN constants
		// and the chooser positions depend on; reordering them breaks every pick.
		button(RoomButtonTypeDefine.KEY, 0, "Bell", 0, null);
		button(RoomButtonTypeDefine.FEEDBACK_SWITCH, 2, "Switch", 3, null);
		button(RoomButtonTypeDefine.FEEDBACK_CURTAIN, 0, "Curtain", 4, null);
		button(RoomButtonTypeDefine.WIFI_PLUG, 0, "Plug", 0, RoomTabTest.host(3).getDevMd5());
		button(RoomButtonTypeDefine.AC_PANEL, 0, "Thermostat", 5, null);
		button(RoomButtonTypeDefine.CUSTOM_RC, RcSubtype.RC_SUBTYPE_CUSTOM.ordinal(), "TV", 0, null);
		button(RoomButtonTypeDefine.STATIC_RC, 0, "Fan", 0, null);
		// Each remote gets a single Power key, which key(int) later reads as index 0.
		for (int i : new int[] {TV, FAN}) {
			GlobalVariable.mRoomsHandle.addOneRcKey(room.getRoomId(), button(i).getRoomButtonId(),
					new RcKeyInfo(0, KeyCtlType.CTL_SWITCH, "Power", 0, 0, 90, 90, "", KeyCtlState.CTL_STATE_NOTHING));
		}
		// Gives the TV's key a code, so the TV row of a scene has one to send.
		GlobalVariable.mRoomsHandle.createCodeForKey(room, button(TV), key(TV), RcCodeCreateType.CODE_CREATE_TYPE_433M);
		AppHost.idle(500);
		// Drops intents queued while setting up, so getNextStartedActivity later sees only what
		// the tab starts.
		shadowOf(main).clearNextStartedActivities();
		Started.click(main, R.id.scene);
		return main.getSupportFragmentManager().findFragmentById(R.id.scene_frg).getView();
	}

	private void button(RoomButtonTypeDefine type, int subtype, String name, int slave, byte[] md5) {
		// Subtype and slave are narrowed to bytes; the md5 is only given for the plug, tying it to
		// device 3.
		GlobalVariable.mRoomsHandle.addRoomButton(room.getRoomId(), new RoomButtonInfo(0, 0, type, (byte) subtype, name,
				false, "", false, (byte) 0, (byte) slave, md5, (byte) 1, null, false, null));
	}

	private RoomButtonInfo button(int index) {
		// Index into the room's buttons in the order they were added.
		return GlobalVariable.mRoomsHandle.getRoomButtonList(room.getRoomId()).get(index);
	}

	private RcKeyInfo key(int button) {
		return GlobalVariable.mRoomsHandle.getAllRcKeys(room.getRoomId(), button(button).getRoomButtonId()).get(0);
	}

	/** The screen a tap on view opened (on the main screen's behalf for the tab). */
	private static <T extends Activity> ActivityController<T> open(Activity from, View view) {
		// Idling lets the click's startActivity happen before follow looks for the screen it
		// started.
		view.performClick();
		AppHost.idle(300);
		return AppHost.follow(from);
	}

	/** A screen that finished, gone as Android would take it (with its receivers). */
	private static void gone(ActivityController<?> screen) {
		// Fails if the screen did not finish itself; only then is it taken through pause, stop and
		// destroy.
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	/** "+" in an editor, then the room and the button in CommonChooseSignalActionAty, and further picks. */
	private static Activity choose(Activity editor, int button, int... picks) {
		// The first pick is the room (position 0 is Hall), the second the button by its constant,
		// then any state picks.
		Activity chooser = open(editor, editor.findViewById(R.id.add)).get();
		pick(chooser, 0);
		pick(chooser, button);
		for (int position : picks) {
			pick(chooser, position);
		}
		return chooser;
	}

	private static void pick(Activity chooser, int position) {
		((ListView) chooser.findViewById(R.id.choose_list)).performItemClick(null, position, position);
		AppHost.idle(100);
	}

	/** An action row added for a key (59), a plug (64) or a thermostat (107) state. */
	private static void add(Activity editor, int button, int... picks) {
		// The chooser's result is handed back to the editor, which adds the row.
		Started.returnTo(editor, choose(editor, button, picks));
	}

	/** The chooser opened a screen of its own (remote, wall switch, curtain): its answer goes back through it. */
	private static void addThrough(Activity editor, Activity chooser, Activity screen) {
		// Order matters: the sub-screen answers the chooser first, and only then does the chooser
		// answer the editor with the finished action.
		Started.returnTo(chooser, screen);
		Started.returnTo(editor, chooser);
	}

	/** Gang A of the wall switch set on (state 0 in the chooser), or turned over (1). */
	private static void addSwitch(Activity editor, int state) throws Exception {
		// The state is the chooser's extra pick after the button; it then opens the wall-switch
		// screen.
		Activity chooser = choose(editor, SWITCH, state);
		Activity fb1 = Started.next(chooser);
		// Position 0 in that screen is gang A; the bar's right text confirms it.
		pick(fb1, 0);
		Started.click(fb1, R.id.view_bar_right_text);
		addThrough(editor, chooser, fb1);
	}

	private static void addCurtain(Activity editor, int progress) throws Exception {
		Activity chooser = choose(editor, CURTAIN);
		Activity curtain = Started.next(chooser);
		((SeekBar) curtain.findViewById(R.id.curtain_seek)).setProgress(progress);
		Started.click(curtain, R.id.view_bar_right_text);
		addThrough(editor, chooser, curtain);
	}

	/** The remote's one key: learned (6) or made by the app (16). */
	private static void addRemoteKey(Activity editor, int button) throws Exception {
		Activity chooser = choose(editor, button);
		Activity remote = Started.next(chooser);
		ViewGroup keys = (ViewGroup) remote.findViewById(R.id.rc_choose_keys);
		for (int i = 0; i < keys.getChildCount(); i++) {
			// Only BaseView children are keys; each remote here has one key, so one click.
			if (keys.getChildAt(i) instanceof BaseView) {
				keys.getChildAt(i).performClick();
			}
		}
		addThrough(editor, chooser, remote);
	}

	private static View row(Activity screen, int listId, int position) {
		return row(screen.getWindow().getDecorView(), listId, position);
	}

	/** The row's view, scrolled into sight (the focused add button may have scrolled the list away). */
	private static View row(View screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// A ListView only has child views for visible rows; an off-screen position is scrolled to
		// first.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			AppHost.idle(100);
		}
		// Children are numbered from the first visible row: position 3 with first visible 1 is
		// child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void tapScene(View tab, int position) {
		ListView list = (ListView) tab.findViewById(R.id.scene_list);
		// Passes the real row view, unlike pick, since the tab's click handler reads it.
		list.performItemClick(list.getChildAt(position), position, position);
		AppHost.idle(300);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static List<String> scenes(View tab) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) tab.findViewById(R.id.scene_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only visible rows are children; with the few scenes made here all of them are.
			names.add(text(list.getChildAt(i), R.id.scene_name));
		}
		return names;
	}

	/** The stored actions of host 1's scene, as the gateway answers the editor. */
	private static List<String> stored(int scene) {
		// The answer arrives by callback; the idle lets it fill glMacroActionInfoList before it is
		// read.
		GlobalVariable.mMacroHandle.macroActionListGet(1, (byte) scene);
		AppHost.idle(300);
		List<String> actions = new ArrayList<String>();
		for (GlMacroActionInfo action : GlobalVariable.mMacroCallBack.glMacroActionInfoList) {
			// Each action becomes "name delay", as in "Bell 2".
			actions.add(action.getActionName() + " " + action.getActionDelay());
		}
		return actions;
	}

	/** Stores an action of the Bell button in host 1's scene, as a scene editor does. */
	private void storeBell(int scene, String name) {
		// The short 2 is the delay that stored later reports as "Bell 2"; the fixed CTL_AUTO key
		// carries no code.
		GlobalVariable.mMacroHandle.macroActionAdd(1, (byte) scene, new GlMacroActionRoomInfo(GlNormalAction.ADD,
				(byte) 1, room, button(BELL), new RcKeyInfo(0, KeyCtlType.CTL_AUTO, "", 0, 0, 0, 0, "",
				KeyCtlState.CTL_STATE_NOTHING), null, false, null, (short) 2, name, new byte[15], (byte) 0, null));
		// Refetching the host's scene list makes the tab show the scene just filled.
		GlobalVariable.mMacroHandle.macroListGet(1);
		AppHost.idle(300);
	}

	private static Api.SentCode sent(String cmd) {
		// Returns the first code sent with that cmd, in send order, and fails the test when none
		// was sent.
		for (Api.SentCode code : GlobalVariable.mSmartService.mApi.sentCodes) {
			if (code.cmd.equals(cmd)) {
				return code;
			}
		}
		throw new AssertionError("nothing sent as " + cmd);
	}

	@Test
	public void tabListsTheHostsAndGlobalScenesSwitchesHostAndShowsItsGuideOnce() throws Exception {
		View tab = sceneTab();
		// Global scene 2 and host scene 3, then a second host, so the tab lists both kinds and can
		// switch hosts.
		GlobalVariable.mMacroHandle.globalMacroActionAdd(new GlGlobalMacroActionRoomInfo((byte) 2, (byte) 1, room,
				button(BELL), null, null, false, null, (short) 0, "Bell", new byte[15], (byte) 0, null));
		storeBell(3, "Bell");
		GlobalVariable.mDeviceHandle.addDev(2);
		AppHost.idle(500);
		assertEquals("Thinker", text(tab, R.id.scene_host));
		// The host's scenes come before the global ones.
		assertEquals(Arrays.asList("Scene 3", "Global scene 2"), scenes(tab));
		for (int i = 0; i < 2; i++) {
			tapScene(tab, i);
			// Row 0 is host scene 3 and row 1 global scene 2, hence the expected id 3 - i.
			Intent editor = shadowOf(main).getNextStartedActivity();
			assertEquals((i == 0 ? SceneEditActionAty.class : GlobleEditActionAty.class).getName(),
					editor.getComponent().getClassName());
			assertEquals(i == 1, editor.getBooleanExtra("GLOBAL", false));
			assertEquals(3 - i, editor.getIntExtra("id", 0));
		}
		// After both taps macroId still holds 3, the room scene's id.
		assertEquals(3, GlobalVariable.mCurrentRoomInfo.macroId);

		// Tapping the host name moves to the next host, which has no scenes of its own; a second
		// tap returns to the first.
		Started.click(main, R.id.scene_host);
		assertEquals("Thinker mini", text(tab, R.id.scene_host));
		assertEquals(2, GlobalVariable.mSceneHost.getDevId());
		assertEquals(Arrays.asList("Global scene 2"), scenes(tab));
		Started.click(main, R.id.scene_host);
		assertEquals(Arrays.asList("Scene 3", "Global scene 2"), scenes(tab));

		// Tapping the Scenes tab again shows the add guide once; once dismissed, a later tap shows
		// no guide.
		Started.click(main, R.id.scene);
		PopupWindow guide = shadowOf(app()).getLatestPopupWindow();
		assertEquals(main.getString(R.string.scene_guide_add), ((TextView) guide.getContentView()).getText().toString());
		guide.dismiss();
		Started.click(main, R.id.scene);
		assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void newSceneIsBuiltWithEachChooserSavedToTheHostAndRunByIt() throws Exception {
		View tab = sceneTab();
		ActivityController<Activity> editor = open(main, tab.findViewById(R.id.scene_add));
		Activity add = editor.get();
		assertEquals(CommonAddExecuteAty.class, add.getClass());
		// Four rows: the switch turned over, the curtain at 30, the plug at state 0 and the TV
		// key.
		addSwitch(add, 1);
		addCurtain(add, 30);
		add(add, PLUG, 0);
		addRemoteKey(add, TV);
		// The switch row reads gang "a" plus the on/off label.
		String toggle = "a" + add.getString(R.string.text_state_onoff);
		assertEquals(toggle, text(row(add, R.id.execute_listview, 0), R.id.key));
		// a tap on the switch's state opens its chooser again
		row(add, R.id.execute_listview, 0).findViewById(R.id.key).performClick();
		// Tapping the state reopens the wall-switch chooser for a result, flagged ischangeState.
		ShadowActivity.IntentForResult again = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Fb1NegationStateChoose.class.getName(), again.intent.getComponent().getClassName());
		assertEquals(87, again.requestCode);
		assertTrue(again.intent.getBooleanExtra("ischangeState", false));
		// the plug row, switched off in its dialog
		row(add, R.id.execute_listview, 2).findViewById(R.id.key).performClick();
		// The dialog's content holds one layout; its second child is the off choice, as the row's
		// label then shows.
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
		AppHost.idle(300);
		assertEquals(add.getString(R.string.text_switch_off), text(row(add, R.id.execute_listview, 2), R.id.key));
		((EditText) row(add, R.id.execute_listview, 3).findViewById(R.id.delay)).setText("4");
		Started.click(add, R.id.view_bar_right_text);
		AppHost.idle(1000);
		gone(editor);
		// Stored in row order, each name prefixed with the button name; a curtain at 30 reads
		// "70%".
		assertEquals(Arrays.asList("Switch-" + toggle + " 0", "Curtain-"
				+ add.getString(R.string.text_door_close) + "70% 0", "Plug-" + add.getString(R.string.text_switch_off) + " 0",
				"TV-Power 4"), stored(1));
		assertEquals(Arrays.asList("Scene 1"), scenes(tab));

		// Running the scene sends the switch, curtain and plug codes at once, the plug to device
		// 3.
		row(tab, R.id.scene_list, 0).findViewById(R.id.scene_run).performClick();
		AppHost.idle(500);
		assertEquals(main.getString(R.string.text_control_success), Started.toast());
		assertArrayEquals(new byte[] {3, 1, 1, 0, 0, 0, 0}, sent("fb1").code);
		assertArrayEquals(new byte[] {4, 30}, sent("curtain").code);
		assertArrayEquals(new byte[] {1, 0}, sent("plug").code);
		assertEquals(3, sent("plug").devId);
		// The TV action has a 4 second delay, so "macro 1" is not sent yet; after idling 4000 ms
		// it is.
		assertEquals(0, GlobalVariable.mSmartService.mApi.sentCodes.stream().filter(c -> c.cmd.equals("macro 1")).count());
		AppHost.idle(4000);
		GlobalVariable.mRoomsHandle.sendKey(room, button(TV), key(TV));
		// The delayed code matches what sending the TV key directly sends.
		assertArrayEquals(sent("sendKey").code, sent("macro 1").code);
	}

	/** Opens the tab's scene at position in its editor, with what the gateway holds loaded. */
	private ActivityController<Activity> edit(View tab, int position) {
		tapScene(tab, position);
		// Idling after follow lets the editor load the actions the gateway holds.
		ActivityController<Activity> editor = AppHost.follow(main);
		AppHost.idle(300);
		return editor;
	}

	private static int rows(Activity editor) {
		ListView list = (ListView) editor.findViewById(R.id.execute_listview);
		// The count without footer views, so only action rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	/** The remove button of a row (which the editors give the row's position as id). */
	private static void remove(Activity editor, int position) {
		// The remove button's id is the row position, so it is found by position, not by a
		// resource id.
		row(editor, R.id.execute_listview, position).findViewById(position).performClick();
		AppHost.idle(300);
	}

	private static void save(Activity editor) {
		Started.click(editor, R.id.view_bar_right_text);
		// Long enough for every add and its acknowledgement to return.
		AppHost.idle(1500);
	}

	@Test
	public void roomSceneEditorLoadsTheStoredActionsAddsEachKindSavesAndShowsThemAgain() throws Exception {
		View tab = sceneTab();
		storeBell(1, "Bell");
		ActivityController<Activity> editor = edit(tab, 0);
		Activity edit = editor.get();
		// The loaded row shows the stored name and the delay of 2 from storeBell.
		assertEquals("Bell", text(row(edit, R.id.execute_listview, 0), R.id.devName));
		assertEquals("2", text(row(edit, R.id.execute_listview, 0), R.id.showTime));
		add(edit, BELL);
		// The thermostat state at chooser position 11 is stored as "Thermostat 26°C"; row 2 then
		// gets delay 3.
		add(edit, THERMOSTAT, 11);
		((EditText) row(edit, R.id.execute_listview, 2).findViewById(R.id.delay)).setText("3");
		addRemoteKey(edit, FAN);
		add(edit, PLUG, 1);
		addSwitch(edit, 0);
		addRemoteKey(edit, TV);
		save(edit);
		gone(editor);
		String on = edit.getString(R.string.text_lock_status_open);
		// Loaded rows come first, new rows after in add order; the TV row is named from the room,
		// "Hall-Power".
		assertEquals(Arrays.asList("Bell 2", "Bell 0", "Thermostat 26°C 3", "Fan-Power 0",
				"Plug-" + edit.getString(R.string.text_fb1_d_close) + " 0", "Switch-A:" + on + "  0", "Hall-Power 0"),
				stored(1));
		Activity again = edit(tab, 0).get();
		// Reopening shows all seven rows, the one loaded and the six added.
		assertEquals(7, rows(again));
		assertEquals("Bell", text(row(again, R.id.execute_listview, 1), R.id.devName));
		// a code the app made is kept by a later row too
		row(tab, R.id.scene_list, 0).findViewById(R.id.scene_run).performClick();
		AppHost.idle(500);
		// The Fan's code is built from the room's RF device id; running the scene must send
		// exactly these bytes.
		byte[] fan = GLUtilsFunc.sendTestIrCode(GLUtilsFunc.getsendData(KeyCtlType.CTL_SWITCH), room.getRfDevId(),
				RoomButtonTypeDefine.STATIC_RC);
		assertTrue(GlobalVariable.mSmartService.mApi.sentCodes.stream().anyMatch(c -> Arrays.equals(fan, c.code)));
	}

	@Test
	public void globalSceneIsAddedFromTheTabAndEditedAgainInItsEditor() throws Exception {
		View tab = sceneTab();
		ActivityController<Activity> editor = open(main, tab.findViewById(R.id.scene_add_global));
		add(editor.get(), PLUG, 0);
		save(editor.get());
		gone(editor);
		// The tab lists the new global scene as "Global scene 1".
		assertEquals(Arrays.asList("Global scene 1"), scenes(tab));
		editor = edit(tab, 0);
		Activity edit = editor.get();
		assertEquals(GlobleEditActionAty.class, edit.getClass());
		// Global rows also show their host's name.
		assertEquals("Thinker", text(row(edit, R.id.execute_listview, 0), R.id.text_hostname));
		String plug = "Plug-" + edit.getString(R.string.text_lock_status_open);
		assertEquals(plug, text(row(edit, R.id.execute_listview, 0), R.id.devName));
		addCurtain(edit, 60);
		addRemoteKey(edit, FAN);
		save(edit);
		gone(editor);
		List<String> names = new ArrayList<String>();
		for (GlGlobalMacroActionInfo action : GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) 1)) {
			names.add(action.getGlobalMacroActionName());
		}
		// Curtain at 60 is stored as "40%".
		assertEquals(Arrays.asList(plug, "Curtain-" + edit.getString(R.string.text_door_close) + "40%", "Fan-Power"), names);
		// the second new row keeps the code the app made for it
		Object fan = ReflectionHelpers.getField(GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) 1).get(2), "mAction");
		assertArrayEquals(GLUtilsFunc.sendTestIrCode(GLUtilsFunc.getsendData(KeyCtlType.CTL_SWITCH), room.getRfDevId(),
				RoomButtonTypeDefine.STATIC_RC), (byte[]) ReflectionHelpers.getField(fan, "mData"));
	}

	@Test
	public void removingNewRowsIsLocalAndStoredOnesAreDeletedOnTheGateway() throws Exception {
		View tab = sceneTab();
		// Global scene 1 and host scene 1, the latter with two stored actions.
		GlobalVariable.mMacroHandle.globalMacroActionAdd(new GlGlobalMacroActionRoomInfo((byte) 1, (byte) 1, room,
				button(BELL), null, null, false, null, (short) 0, "Bell", new byte[15], (byte) 0, null));
		storeBell(1, "Bell");
		storeBell(1, "Bell again");
		ActivityController<Activity> editor = edit(tab, 0);
		Activity edit = editor.get();
		add(edit, BELL);
		// Row 2 is the new, unsaved Bell; removing it only shortens the list, with no gateway call
		// and no toast.
		remove(edit, 2);
		assertEquals(2, rows(edit));
		// Row 0 is stored, so removing it deletes it on the gateway, shown by the success toast
		// and stored(1).
		remove(edit, 0);
		assertEquals(edit.getString(R.string.text_control_success), Started.toast());
		assertEquals(1, rows(edit));
		assertEquals(Arrays.asList("Bell again 2"), stored(1));
		// This editor never finished, so it is taken down directly instead of through gone.
		editor.pause().stop().destroy();

		// Row 1 of the tab is global scene 1.
		Activity global = edit(tab, 1).get();
		remove(global, 0);
		assertEquals(0, rows(global));
		assertTrue(GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) 1).isEmpty());
	}

	@Test
	public void globalEditorAddsToAnEarlierHostsGroupAndDeletesALoadedRowAfterIt() throws Exception {
		View tab = sceneTab();
		GlobalVariable.mDeviceHandle.addDev(2);
		int study = RoomTabTest.addRoom("Study", RoomTabTest.host(2).getDevMd5());
		GlobalVariable.mRoomsHandle.addRoomButton(study, new RoomButtonInfo(0, 0, RoomButtonTypeDefine.KEY, (byte) 0,
				"Lamp", false, "", false, (byte) 0, (byte) 0, null, (byte) 1, null, false, null));
		RoomInfo hall = room;
		// room is pointed at each room in turn so button(0) reads that room's first button: Hall's
		// Bell, then Study's Lamp.
		for (String name : new String[] {"Hall bell", "Study lamp"}) {
			room = GlobalVariable.mRoomsHandle.getRoomList().get(name.startsWith("Hall") ? 0 : 1);
			GlobalVariable.mMacroHandle.globalMacroActionAdd(new GlGlobalMacroActionRoomInfo((byte) 1, (byte) 1, room,
					button(0), null, null, false, null, (short) 0, name, new byte[15], (byte) 0, null));
		}
		room = hall;
		// Refetches the scene list so the tab shows the global scene just filled.
		GlobalVariable.mMacroHandle.macroListGet(1);
		AppHost.idle(300);
		ActivityController<Activity> editor = edit(tab, 0);
		Activity edit = editor.get();
		// a new row for the second host, then one for the first, which goes in before the second host's rows
		Activity chooser = open(edit, edit.findViewById(R.id.add)).get();
		// Position 1 is the Study room on host 2, then its Lamp button.
		pick(chooser, 1);
		pick(chooser, 0);
		Started.returnTo(edit, chooser);
		add(edit, BELL);
		// The Hall Bell goes in after the loaded Hall row and before host 2's rows, so it lands at
		// index 1.
		assertEquals("Bell", text(row(edit, R.id.execute_listview, 1), R.id.devName));
		// Row 2 is the loaded Study lamp; removing it deletes it on the gateway.
		remove(edit, 2);
		assertEquals(edit.getString(R.string.text_control_success), Started.toast());
		assertEquals(3, rows(edit));
		save(edit);
		gone(editor);
		List<String> names = new ArrayList<String>();
		for (GlGlobalMacroActionInfo action : GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) 1)) {
			names.add(action.getGlobalMacroActionName());
		}
		// The gateway keeps the loaded Hall bell, then the new rows, Lamp ahead of Bell.
		assertEquals(Arrays.asList("Hall bell", "Lamp", "Bell"), names);
	}

	@Test
	public void storedActionGetsItsNewNameAndDelayOnTheGatewayButNoTooLongName() throws Exception {
		View tab = sceneTab();
		storeBell(1, "Bell");
		Activity edit = edit(tab, 0).get();
		// Tapping a row's room area opens ActionEditAty for that action.
		Activity action = open(edit, row(edit, R.id.execute_listview, 0).findViewById(R.id.room_choose_rl)).get();
		assertEquals(ActionEditAty.class, action.getClass());
		assertEquals("Bell", text(action.getWindow().getDecorView(), R.id.action_name));
		Started.type(action, R.id.action_name, "Bell by the front door, 2");
		Started.type(action, R.id.action_delay, "7");
		Started.click(action, R.id.view_bar_right_text);
		// The long name is refused with the number-limit toast and the screen stays open.
		assertEquals(action.getString(R.string.text_number_limit), Started.toast());
		assertFalse(action.isFinishing());
		Started.type(action, R.id.action_name, "Door bell");
		Started.click(action, R.id.view_bar_right_text);
		Started.returnTo(edit, action);
		assertEquals("Door bell", text(row(edit, R.id.execute_listview, 0), R.id.devName));
		assertEquals("7", text(row(edit, R.id.execute_listview, 0), R.id.showTime));
		// The shorter name and the new delay reach both the row and the gateway.
		assertEquals(Arrays.asList("Door bell 7"), stored(1));
	}

	@Test
	public void failedAckStopsTheSave() throws Exception {
		View tab = sceneTab();
		storeBell(1, "Bell");
		ActivityController<Activity> editor = edit(tab, 0);
		Activity edit = editor.get();
		add(edit, BELL);
		// With the first host taken out of HOSTS the save gets no good acknowledgement; finally
		// puts it back for the steps that follow.
		DevInfo host = SimulatedHosts.HOSTS.remove(0);
		try {
			save(edit);
		} finally {
			SimulatedHosts.HOSTS.add(0, host);
		}
		// The failure toast shows, the editor stays, and the gateway still holds only the loaded
		// action.
		assertEquals(edit.getString(R.string.text_adding_extension_notok), Started.toast());
		assertFalse(edit.isFinishing());
		assertEquals(Arrays.asList("Bell 2"), stored(1));
		editor.pause().stop().destroy();

		// a new scene stops at its failed action too, with the loading overlay gone
		Activity create = open(main, tab.findViewById(R.id.scene_add)).get();
		add(create, BELL);
		SimulatedHosts.HOSTS.remove(0);
		try {
			save(create);
			// The loading dialog must be closed even though the save failed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			SimulatedHosts.HOSTS.add(0, host);
		}
		assertEquals(create.getString(R.string.text_adding_extension_notok), Started.toast());
		assertFalse(create.isFinishing());
	}

	@Test
	public void globalSceneSwitchRowOpensItsChooserAgainWithNoHostBound() throws Exception {
		main = MainScreenTest.start(null).get();
		// No host is bound here; the room only carries the first host's md5.
		RoomTabTest.addRoom("Hall", SimulatedHosts.HOSTS.get(0).getDevMd5());
		room = GlobalVariable.mRoomsHandle.getRoomList().get(0);
		button(RoomButtonTypeDefine.KEY, 0, "Bell", 0, null);
		button(RoomButtonTypeDefine.FEEDBACK_SWITCH, 2, "Switch", 3, null);
		shadowOf(main).clearNextStartedActivities();
		Started.click(main, R.id.scene);
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.scene_frg).getView();
		// With no host bound the tab shows the no-host text, yet a global scene can still be
		// added.
		assertEquals(main.getString(R.string.scene_no_host), text(tab, R.id.scene_host));
		Activity add = open(main, tab.findViewById(R.id.scene_add_global)).get();
		addSwitch(add, 1);
		row(add, R.id.execute_listview, 0).findViewById(R.id.key).performClick();
		assertEquals(Fb1NegationStateChoose.class.getName(),
				shadowOf(add).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void linkageConditionTypesOpenTheirScreensAndOneIsStored() throws Exception {
		View tab = sceneTab();
		Activity link = open(main, tab.findViewById(R.id.scene_add_link)).get();
		assertEquals(LinkSceneEditAty.class, link.getClass());
		Activity conditions = open(link, link.findViewById(R.id.link_condition)).get();
		GridView grid = (GridView) conditions.findViewById(R.id.condition_gridview);
		// Nine condition types; cell 8 is the wall-switch one.
		assertEquals(9, grid.getCount());
		assertEquals(link.getString(R.string.text_choose_fb1), text(grid.getAdapter().getView(8, null, grid), R.id.name));
		Class<?>[] screens = {Pm25AndAGSLinkSceneDev.class, LinkSylaRexConditionDev.class, LinkSylaRexConditionDev.class,
				LinkTemAndTumSceneAty.class};
		// Cell i opens screens[i] with conditionType types[i]; cell 8 carries type 9, while cells
		// 7, 2 and 0 carry their own number.
		int[] cells = {7, 8, 2, 0}, types = {7, 9, 2, 0};
		Intent next = null;
		for (int i = 0; i < cells.length; i++) {
			grid.performItemClick(null, cells[i], cells[i]);
			ShadowActivity.IntentForResult started = shadowOf(conditions).getNextStartedActivityForResult();
			next = started.intent;
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(108, started.requestCode);
			assertEquals(types[i], next.getIntExtra("conditionType", -1));
		}
		// The last intent, from cell 0, is built into its screen.
		Activity humidity = Robolectric.buildActivity(LinkTemAndTumSceneAty.class, next).setup().get();
		Started.type(humidity, R.id.link_value, "60");
		Started.click(humidity, R.id.link_above);
		// A value of 60 with the "above" button sets result code 201.
		assertEquals(201, shadowOf(humidity).getResultCode());
		Started.returnTo(conditions, humidity);
		// Receiving that result closes the conditions screen.
		assertTrue(conditions.isFinishing());
	}

	@Test
	public void linkageActionsGetTheirDelayAndAreSavedToTheHost() throws Exception {
		View tab = sceneTab();
		ActivityController<Activity> editor = open(main, tab.findViewById(R.id.scene_add_link));
		Activity link = editor.get();
		add(link, BELL);
		add(link, PLUG, 0);
		// A linkage row reads "room:button".
		assertEquals("Hall:Bell", text(row(link, R.id.link_action_list, 0), R.id.link_action));
		// a delay too long for an int leaves it as it was
		for (String[] typedShown : new String[][] {{"3000000000", "0"}, {"5", "5"}}) {
			row(link, R.id.link_action_list, 0).findViewById(R.id.execute_delay).performClick();
			Dialog delay = ShadowDialog.getLatestDialog();
			((EditText) delay.findViewById(R.id.custom_dialog_edit)).setText(typedShown[0]);
			delay.findViewById(R.id.custom_dialog_negative).performClick();
			AppHost.idle(100);
			assertEquals(typedShown[1], text(row(link, R.id.link_action_list, 0), R.id.execute_delay));
		}
		// The plug row is removed before saving, so only the Bell is stored.
		row(link, R.id.link_action_list, 1).findViewById(R.id.remove_link_action).performClick();
		save(link);
		gone(editor);
		// The Bell is saved to host 1 as scene 1 with delay 5.
		assertEquals(Arrays.asList("Bell 5"), stored(1));
		assertEquals(Arrays.asList("Scene 1"), scenes(tab));
	}
}
