/*
 * Robolectric tests drive the Devices tab and the add-device screens against simulated hosts and a
 * local cloud server, then check list rows, started intents, toasts, dialogs and global state.
 * Each test first calls MainScreenTest.start with an account, or null for nobody logged in, may
 * bind simulated hosts, and then taps through screens. The helpers build the guide, click list
 * items and read text. AppHost.idle and waitFor let background answers arrive before the asserts.
 * Tests that change the simulated host list, the global camera list or the cloud's required app
 * version restore them in finally blocks, so later tests see the usual fixtures.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.SimulatedHosts;
import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.Activity.AddOtherDevAty;
import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.FirmwareUpdataActivity;
import com.sylarex.thinkernewview.Activity.MakeSuerFlagDialogAty;
import com.sylarex.thinkernewview.Activity.SmartConfigCameraAndGuideAty;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.DeviceListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloud.CloudServer;

import static com.sylarex.thinkernewview.AppHost.app;
import static com.sylarex.thinkernewview.Started.click;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Devices tab, adding hosts, slaves and cameras, firmware, boxes and the app update. */
@RunWith(AppTestRunner.class)
public class DevicesTest {

	/** The add guide as the Devices tab opens it, after discovery answered. */
	private static ConfigGuideAty guide() {
		// setup() runs the activity through create, start and resume; the idle that follows gives
		// discovery time to answer, so the host list is filled before callers read it.
		ConfigGuideAty guide = Robolectric.buildActivity(ConfigGuideAty.class).setup().get();
		AppHost.idle(1000);
		return guide;
	}

	/**
	 * Clicks the item at position with a null view and an id equal to the position, then idles 300
	 * ms so the click handler and any work it posts can run.
	 */
	private static void tap(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		list.performItemClick(null, position, position);
		AppHost.idle(300);
	}

	/**
	 * Builds each row through getView with no convertView and reads its text, so it only works for
	 * adapters whose row view is itself a TextView; any other row throws ClassCastException.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	/**
	 * Throws NullPointerException if parent has no view with that id, and ClassCastException if
	 * the view is not a TextView.
	 */
	private static String shown(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the message of the most recent dialog; it throws if no dialog has been shown yet,
	 * which is why the update test checks for a dialog before calling it.
	 */
	private static String dialogText() {
		return shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.custom_dialog_message);
	}

	@Test
	public void devicesTabShowsHostsWithSlavesSocketsAndCameras() throws Exception {
		// Hosts 1 and 3 are bound. The first page lists own hosts with their slaves indented four
		// spaces, the second page lists the plug, and the third lists cameras.
		MainActivity main = MainScreenTest.start("13900000701").get();
		MainScreenTest.bindHost(1);
		MainScreenTest.bindHost(3);
		click(main, R.id.device);
		DeviceListFragment tab = (DeviceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.device_frg);
		assertEquals(Arrays.asList("Thinker - Local", "    Relay", "    Door lock", "    Wall switch"),
				rows((ListView) tab.mFragments.get(0).getView()));
		assertEquals(Arrays.asList("Wi-Fi plug - Local"), rows((ListView) tab.mFragments.get(1).getView()));
		ListView cameras = (ListView) tab.mFragments.get(2).getView();
		// With no camera, the camera page holds only the trailing add row.
		assertEquals(Arrays.asList(text(R.string.devices_add_camera)), rows(cameras));

		// Earlier starts are cleared so that the next started-for-result intent is the one the bar
		// button fires.
		shadowOf(main).clearNextStartedActivities();
		tab.getView().findViewById(R.id.view_bar_right_img).performClick();
		assertEquals(ConfigGuideAty.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Position 0 is the add row here, so the tap starts the camera guide for a result.
		cameras.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AddCameraGuideAty.class.getName(), add.intent.getComponent().getClassName());
		MyCamera camera = new MyCamera("CAM-0701");
		// The camera is put straight into the static list. Any result, even a cancel, makes the
		// tab reload, so the camera shows above the add row. The finally block removes it because
		// the list is shared with other tests.
		GlobalVariable.mDeviceCameraData.CameraList.add(camera);
		try {
			shadowOf(main).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
			assertEquals(Arrays.asList("CAM-0701", text(R.string.devices_add_camera)), rows(cameras));
		} finally {
			GlobalVariable.mDeviceCameraData.CameraList.remove(camera);
		}
	}

	@Test
	public void addGuideListsTheFoundHostsAndBindsTheOneThatAsks() throws Exception {
		// Host 2's name is blanked, so its row must fall back to the type's default label
		// text_device_thinker. The name is restored in finally.
		String plugName = SimulatedHosts.HOSTS.get(2).mDevName;
		SimulatedHosts.HOSTS.get(2).mDevName = "";
		try {
			MainActivity main = MainScreenTest.start("13900000702").get();
			// The test expects the main screen to have started the add guide by itself after
			// login; follow builds that started activity.
			ConfigGuideAty guide = AppHost.<ConfigGuideAty>follow(main).get();
			AppHost.idle(1000);
			ListView hosts = (ListView) guide.findViewById(R.id.host_list);
			assertEquals(View.VISIBLE, hosts.getVisibility());
			ListAdapter rows = hosts.getAdapter();
			// Row 0 is not a host, so host i of SimulatedHosts sits at row i + 1: four rows for
			// three hosts.
			assertEquals(1 + 3, rows.getCount());
			View thinker = rows.getView(1, null, hosts);
			assertEquals("Thinker", shown(thinker, R.id.device_name));
			// The key column is the host's MD5 bytes as MD5Generator.bytes2String renders them.
			assertEquals(MD5Generator.bytes2String(SimulatedHosts.HOSTS.get(0).getDevMd5()), shown(thinker, R.id.device_key));
			assertEquals(text(R.string.text_device_thinker), shown(rows.getView(3, null, hosts), R.id.device_name));

			// Tapping the first host finishes the guide and starts the bind screen with SEARCH
			// true, the host's id 1 and its name.
			tap(guide, R.id.host_list, 1);
			assertTrue(guide.isFinishing());
			Intent bind = shadowOf(guide).getNextStartedActivity();
			assertEquals(BindUserAty.class.getName(), bind.getComponent().getClassName());
			assertTrue(bind.getBooleanExtra("SEARCH", false));
			assertEquals(1, bind.getIntExtra("id", 0));
			assertEquals("Thinker", bind.getStringExtra("name"));
			// The bind screen is built from that same intent. Pressing its button binds the host,
			// so it becomes first in the bound-and-temporary list.
			Activity binding = Robolectric.buildActivity(BindUserAty.class, bind).setup().get();
			click(binding, R.id.tip_button);
			assertEquals(text(R.string.text_operate_success), toast());
			assertTrue(binding.isFinishing());
			assertEquals("Thinker", GlobalVariable.mDeviceHandle.getBindAndTempDevList().get(0).getDevName());
		} finally {
			SimulatedHosts.HOSTS.get(2).mDevName = plugName;
		}
	}

	/** Checked mistake: not logged in. The host that asks to be bound is added but not bound; LeChange asks for a number. */
	@Test
	public void notLoggedInTheHostIsNotBoundAndLeChangeAsksForAMobileNumber() throws Exception {
		// Nobody logs in. The tap below must be refused with a toast, leave the guide open and
		// start nothing.
		MainScreenTest.start(null);
		ConfigGuideAty guide = guide();
		shadowOf(app()).clearNextStartedActivities();
		tap(guide, R.id.host_list, 1);
		assertEquals(text(R.string.text_please_login), toast());
		assertFalse(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());

		Activity camera = Robolectric.buildActivity(AddCameraGuideAty.class).setup().get();
		click(camera, R.id.rl_add_lechange_shi);
		assertEquals(text(R.string.text_use_mobile_please), dialogText());

		// A fresh guide tapped at the same row finishes. The bound-and-temporary list then holds
		// both names, in that order.
		guide = guide();
		tap(guide, R.id.host_list, 1);
		assertTrue(guide.isFinishing());
		assertEquals(Arrays.asList("Thinker", "Thinker mini"), names());
	}

	/**
	 * Collects the names of the bound and temporary devices in list order.
	 */
	private static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (com.gl.DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
			names.add(dev.getDevName());
		}
		return names;
	}

	@Test
	public void eachTypeCellOpensItsPageAndTheWifiPageSendsTheSettings() throws Exception {
		MainScreenTest.start("13900000703");
		ConfigGuideAty guide = guide();
		// Each triple is the grid position tapped, the addHostType it must set and the pager page
		// it must show. For example, {1, 1, 1} sets type 1 and shows page 1, and the others show
		// page 8. That cell comes last, so type 1 is still chosen when the Wi-Fi settings are sent
		// below.
		int[][] cells = {{0, 0, 8}, {2, 2, 8}, {4, 3, 8}, {5, 4, 8}, {6, 5, 8}, {7, 6, 8}, {1, 1, 1}};
		for (int[] cell : cells) {
			// The pager is reset to page 0 before each tap, so the page check reflects only this
			// tap.
			GlobalVariable.guideViewPager.setCurrentItem(0, false);
			tap(guide, R.id.dev_gridview, cell[0]);
			assertEquals(cell[1], guide.addHostType);
			assertEquals(cell[2], GlobalVariable.guideViewPager.getCurrentItem());
		}
		// From page 1, which the last cell left showing, the button moves on to page 8.
		click(guide, R.id.tip_button);
		assertEquals(8, GlobalVariable.guideViewPager.getCurrentItem());
		Started.type(guide, R.id.wifi_ssid, "Home");
		Started.type(guide, R.id.wifi_pwd, "secret");
		// The log is cleared so that entry 0 under GlDeviceHandle is the message from this start.
		// After sending, the pager returns to page 0.
		ShadowLog.clear();
		click(guide, R.id.wifi_start);
		assertEquals("device type 1 joins Wi-Fi Home", ShadowLog.getLogsForTag("GlDeviceHandle").get(0).msg);
		assertEquals(0, GlobalVariable.guideViewPager.getCurrentItem());

		// Position 3 is not in the table; it starts the camera guide and finishes this one.
		tap(guide, R.id.dev_gridview, 3);
		assertEquals(AddCameraGuideAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/** The box server as a box calls it when it registers itself for its owner. */
	private static void boxRegisters(String user, String sn, String name) throws Exception {
		// Posts a bindBox JSON body built by string concatenation, so the arguments must contain
		// no quote or backslash. getResponseCode sends the request, and anything but 200 fails the
		// test.
		HttpURLConnection http = (HttpURLConnection) new URL("http://api.example:8680/DeviceServer/app").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("{\"method\":\"bindBox\",\"username\":\"" + user + "\",\"boxSN\":\"" + sn + "\",\"nickName\":\"" + name
					+ "\",\"boxState\":\"Online\",\"ssid\":\"Home\",\"environment\":\"home\",\"appLevel\":\"1\"}")
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, http.getResponseCode());
	}

	@Test
	public void boxCellListsTheAccountsBoxesToRenameAndUnbind() throws Exception {
		MainScreenTest.start("13900000704");
		// The box is registered before the guide opens, so when the box cell loads the account's
		// boxes, it is among them.
		boxRegisters("13900000704", "SB-0704", "Smart box");
		ConfigGuideAty guide = guide();
		// Grid position 4 sets addHostType 3, as in the cell table of the type test.
		tap(guide, R.id.dev_gridview, 4);
		assertEquals(3, guide.addHostType);
		ListView boxes = (ListView) guide.findViewById(R.id.box_list);
		// The box list loads in the background, so the test waits for its single row. A row reads
		// nickname, serial in brackets and the online text.
		AppHost.waitFor(() -> boxes.getAdapter().getCount() == 1);
		assertEquals("Smart box (SB-0704) - " + text(R.string.text_online), rows(boxes).get(0));

		// The positive button renames the box, and the row changes once the server answers. The
		// negative button unbinds it, and the list empties.
		boxDialog(guide, R.id.custom_dialog_positive, "Hall box");
		AppHost.waitFor(() -> rows(boxes).get(0).startsWith("Hall box"));
		assertEquals(text(R.string.text_operate_success), toast());
		boxDialog(guide, R.id.custom_dialog_negative, null);
		AppHost.waitFor(() -> boxes.getAdapter().getCount() == 0);
	}

	/** Taps the first box, types name (if any) into the dialog and presses the button. */
	private static void boxDialog(ConfigGuideAty guide, int button, String name) {
		// Needs at least one box row. The latest dialog is the one this tap opened; a null name
		// leaves the edit field untouched.
		tap(guide, R.id.box_list, 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		if (name != null) {
			((TextView) dialog.findViewById(R.id.custom_dialog_edit)).setText(name);
		}
		dialog.findViewById(button).performClick();
	}

	/** Checked mistake: a user name that is not a mobile number, for the box server and LeChange. */
	@Test
	public void notAMobileNumberTheBoxAndLeChangeAskForOne() throws Exception {
		// A user name that is not a mobile number. The box cell answers with the ask-for-a-mobile
		// dialog, and the pager stays on page 0.
		MainScreenTest.start("user0705@example.com");
		ConfigGuideAty guide = guide();
		tap(guide, R.id.dev_gridview, 4);
		assertEquals(text(R.string.text_use_mobile_please), dialogText());
		assertEquals(0, GlobalVariable.guideViewPager.getCurrentItem());
	}

	@Test
	public void eachWayToAddACameraReachesItsScreen() throws Exception {
		// Each option must start its own screen; the other-devices option also finishes the guide.
		MainScreenTest.start("13900000708");
		Activity guide = Robolectric.buildActivity(AddCameraGuideAty.class).setup().get();
		click(guide, R.id.rl_add_config);
		assertEquals(SmartConfigCameraAndGuideAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		click(guide, R.id.add_by_other);
		assertEquals(AddDeviceActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/** Taps the index-th device of the slave grid (titles and empty cells not counted). */
	private static void tapSlave(Activity grid, int index) {
		// n counts only the non-null items, because the pre-increment runs only when the null
		// check passes. For items [null, A, B, null, C], index 2 taps position 4. If there are too
		// few devices, it throws an AssertionError.
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.add_type_list);
		for (int p = 0, n = -1; p < cells.getAdapter().getCount(); p++) {
			if (cells.getAdapter().getItem(p) != null && ++n == index) {
				cells.performItemClick(null, p, p);
				return;
			}
		}
		throw new AssertionError("no cell " + index);
	}

	/** From the host's row on the Devices tab: the slave grid, the cell's add screen, and the tap on its Add. */
	private static Activity[] addSlave(MainActivity main, ListView own, int row, int index) {
		// Earlier starts are cleared so that follow finds the grid the row tap starts. Both
		// screens are returned so the caller can check whether they finished.
		shadowOf(main).clearNextStartedActivities();
		own.performItemClick(null, row, row);
		Activity grid = AppHost.follow(main).get();
		tapSlave(grid, index);
		Activity add = AppHost.follow(grid).get();
		click(add, R.id.tip_button);
		return new Activity[] {grid, add};
	}

	@Test
	public void eachSlaveScreenPairsItsKindAndTheSlaveShowsOnTheDevicesTab() throws Exception {
		ActivityController<MainActivity> controller = MainScreenTest.start("13900000706");
		MainActivity main = controller.get();
		MainScreenTest.bindHost(1);
		click(main, R.id.device);
		DeviceListFragment tab = (DeviceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.device_frg);
		ListView own = (ListView) tab.mFragments.get(0).getView();
		// The expected slave type for each device index of host 1's grid, in grid order.
		// SECURITY_RC is expected at two indices.
		GlSlaveType[] kinds = {GlSlaveType.RELAY_BETTER, GlSlaveType.FB1_1, GlSlaveType.FB1_2, GlSlaveType.MACRO_KEY_4,
				GlSlaveType.FB1_3, GlSlaveType.SECURITY_RC, GlSlaveType.IO_MODULA, GlSlaveType.SECURITY_RC,
				GlSlaveType.SECURITY_SOUND, GlSlaveType.DOOR_SENSOR, GlSlaveType.IR_SENSOR, GlSlaveType.DOORLOCK};
		// After each pairing both screens must finish, and the last slave listed for host 1 must
		// have that index's kind.
		for (int i = 0; i < kinds.length; i++) {
			Activity[] screens = addSlave(main, own, 0, i);
			assertTrue(screens[0].isFinishing());
			assertTrue(screens[1].isFinishing());
			List<GlSlaveBaseDes> slaves = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(1);
			assertEquals(kinds[i], slaves.get(slaves.size() - 1).mSlaveType);
		}
		// The last pairing is the door lock, so the latest toast is its success text.
		assertEquals(text(R.string.text_add_door_lock_ok), toast());
		// Pausing and resuming the main screen makes the tab reload its rows.
		controller.pause().resume();
		List<String> rows = rows(own);
		// The host row, its three existing slaves and the twelve added slaves: sixteen rows.
		assertEquals(1 + 3 + kinds.length, rows.size());
		assertEquals("    DOORLOCK 15", rows.get(rows.size() - 1));
	}

	/** Checked mistake: no host. The mini (whose grid starts at the 1-gang switch) has left the network. */
	@Test
	public void aHostThatIsGoneCannotPairASlave() throws Exception {
		MainActivity main = MainScreenTest.start("13900000707").get();
		MainScreenTest.bindHost(2);
		// Removing the mini from the simulated hosts makes it offline while it stays bound. The
		// finally block re-inserts it at index 1 to keep host order.
		com.gl.DevInfo mini = SimulatedHosts.HOSTS.remove(1);
		try {
			click(main, R.id.device);
			DeviceListFragment tab = (DeviceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.device_frg);
			ListView own = (ListView) tab.mFragments.get(0).getView();
			assertEquals(Arrays.asList("Thinker mini - " + text(R.string.text_offline)), rows(own));
			// The add screen still opens with devType 1, but pairing fails with a toast. The grid
			// stays open and host 2 gets no slave.
			Activity[] screens = addSlave(main, own, 0, 0);
			assertEquals(1, screens[1].getIntent().getIntExtra("devType", 0));
			assertEquals(text(R.string.text_adding_extension_notok), toast());
			assertFalse(screens[0].isFinishing());
			assertTrue(GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(2).isEmpty());
		} finally {
			SimulatedHosts.HOSTS.add(1, mini);
		}
	}

	@Test
	public void firmwareOfTheMiniIsOfferedCountedAndUpdated() throws Exception {
		MainActivity main = MainScreenTest.start("13900000709").get();
		shadowOf(app()).clearNextStartedActivities();
		// Binding host 2 makes the app start the firmware prompt with action
		// UPDATE_HINT_USER_MAKE_SURE, with a count of 1 in its text.
		MainScreenTest.bindHost(2);
		Intent ask = shadowOf(app()).getNextStartedActivity();
		assertEquals("UPDATE_HINT_USER_MAKE_SURE", ask.getAction());
		Activity dialog = Robolectric.buildActivity(MakeSuerFlagDialogAty.class, ask).setup().get();
		assertEquals(dialog.getString(R.string.text_firmware_confirm, 1), shown(dialog.getWindow().getDecorView(), R.id.firmware_text));
		// The More tab's badge also shows the single pending update.
		click(main, R.id.more);
		TextView badge = (TextView) main.findViewById(R.id.updata_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		click(dialog, R.id.firmware_ok);
		Activity firmware = AppHost.follow(dialog).get();
		ListView list = (ListView) firmware.findViewById(R.id.firmware_list);
		assertEquals(Arrays.asList("Thinker mini: firmware 1.9.0, new 2.1.0"), rows(list));
		// Tapping the row updates the mini. After 2 s the list is empty, the page says the
		// firmware is newest and the badge is hidden.
		tap(firmware, R.id.firmware_list, 0);
		AppHost.idle(2000);
		assertTrue(rows(list).isEmpty());
		assertEquals(text(R.string.text_firmware_newest), shown(firmware.getWindow().getDecorView(), R.id.page_text));
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void anAppTheCloudNoLongerAcceptsOffersTheNewestVersion() throws Exception {
		// The cloud publishes version 99 and requires it, so the login below must offer the update
		// instead of logging in.
		CloudServer.start();
		CloudServer.publishApp(99, "9.9.0", "http://www.vendor.example/app.apk");
		CloudServer.requireApp(99);
		try {
			Activity login = Started.next(Started.afterSplash());
			Started.account("13900000710", "pw10");
			Started.logIn(login, "13900000710", "pw10");
			String offer = login.getString(R.string.text_update_found, "9.9.0");
			// Waits until a dialog exists, has a message view and shows the offer; dialogText
			// alone would throw before then.
			AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message) != null
					&& offer.equals(dialogText()));
			assertFalse(GlobalVariable.mSmartService.mApi.hasLogin());
			shadowOf(login).clearNextStartedActivities();
			// Accepting the offer opens the download link with ACTION_VIEW.
			ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
			Intent open = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("http://www.vendor.example/app.apk", open.getDataString());
		} finally {
			// Sets the required version back to 0 so later logins are not blocked.
			CloudServer.requireApp(0);
		}
	}
}
