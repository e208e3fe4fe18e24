/*
 * Exercises the camera features through the app's own screens: signing in to Ezviz and LeChange
 * from the More tab, the add guide on the Devices tab's camera page, the camera strip
 * (LiveViewFragment) on each room page, and the Ezviz storage, playback, message and control
 * screens. The camera-service state lives in static objects (the EZOpenSDK account list and
 * DEVICES map, the Business token, GlobalVariable.mDeviceCameraData), so noCameras empties them
 * before and after every test. A test seeds cameras through EZOpenSDK.Device or Business, starts
 * the main screen with MainScreenTest.start, taps views, then uses AppHost.idle or waitFor so that
 * posted tasks and background replies land before it checks toasts, dialogs, list rows or the
 * strip's state text.
 */
package com.sylarex.thinkernewview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.RoomInfo;
import com.lechange.business.Business;
import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.Activity.LcShareListAty;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.camera.LiveViewFragment;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.DeviceListFragment;
import com.sylarex.thinkernewview.fragment.RCFragment;
import com.sylarex.thinkernewview.fragment.RoomChooseFragment;
import com.tutk.IOTC.Camera;
import com.videogo.EzvizApplication;
import com.videogo.devicemgt.EZDeviceStorageAty;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.remoteplayback.list.PlayBackListActivity;
import com.videogo.ui.message.EZMessageActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.sylarex.thinkernewview.AppHost.app;
import static com.sylarex.thinkernewview.Started.click;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cameras: the camera accounts, adding a camera, the camera strip of a room, the Ezviz camera screens. */
@RunWith(AppTestRunner.class)
public class CamerasTest {

	/** Signed out of the camera services, no camera known to the app or left in the stand-in's one Ezviz account. */
	@Before
	@After
	public void noCameras() {
		// Logging out alone keeps the cameras a test added; the account list is read by reflection
		// and emptied too, so each test starts with an empty account.
		sdk().logout();
		((List<?>) ReflectionHelpers.getField(sdk(), "account")).clear();
		// An empty token stands for "not signed in to LeChange"; the LeChange test checks that a
		// tap makes it non-empty.
		Business.getInstance().setToken("");
		// These lists and the showing flag are GlobalVariable statics that the screens read, so
		// they are emptied here and not left to a new activity.
		GlobalVariable.mDeviceCameraData.ezvizDevs.clear();
		GlobalVariable.mDeviceCameraData.leChangeDevs.clear();
		GlobalVariable.mDeviceCameraData.CameraList.clear();
		GlobalVariable.isShowingCamera = false;
	}

	@Test
	public void cameraAccountRowSignsInToEzvizAndLoadsItsCameras() throws Exception {
		// The camera is put in the account, then the session is ended so the main screen starts
		// signed out and ezvizDevs stays empty until the camera row is tapped.
		ezvizCamera("C15000001", "CODE01", 1, false, 0);
		sdk().logout();
		MainActivity main = MainScreenTest.start("13900001501").get();
		assertTrue(GlobalVariable.mDeviceCameraData.ezvizDevs.isEmpty());
		click(main, R.id.more);
		click(main, R.id.camera);
		// Sign-in and loading the camera list answer in the background; waitFor runs the main
		// looper until the list fills.
		AppHost.waitFor(() -> !GlobalVariable.mDeviceCameraData.ezvizDevs.isEmpty());
		click(main, R.id.device);
		assertTrue(cameraRows(main).contains("C15000001"));
	}

	@Test
	public void lechangeRowSignsInAndListsTheAccountsCameras() throws Exception {
		MainActivity main = MainScreenTest.start("13900001502").get();
		click(main, R.id.more);
		click(main, R.id.lc_share);
		// The token is set by the tap itself, before any screen opens, and is also saved under
		// "LeChangeToken".
		String token = Business.getInstance().getToken();
		assertFalse(token.isEmpty());
		assertEquals(token, GlobalVariable.settings.getString("LeChangeToken", ""));
		Activity list = AppHost.follow(main).get();
		assertTrue(list instanceof LcShareListAty);
		assertEquals(View.VISIBLE, list.findViewById(R.id.page_empty).getVisibility());

		// Binding uses the current token, so the camera joins this account; the second tap reuses
		// the saved token instead of signing in again.
		assertTrue(Business.getInstance().bindDevice("LC15000002"));
		click(main, R.id.lc_share);
		assertEquals(token, Business.getInstance().getToken());
		list = AppHost.follow(main).get();
		assertEquals("LC15000002", ((ListView) list.findViewById(R.id.page_list)).getAdapter().getItem(0));
	}

	/** Checked mistakes: no Ezviz app key; a user name that is not a mobile number for LeChange. */
	@Test
	public void noAppKeyAndNoMobileNumberSignInToNoCameraService() throws Exception {
		// An e-mail address as user name is not a mobile number, which makes the LeChange row
		// refuse to sign in.
		MainActivity main = MainScreenTest.start("user1503@example.com").get();
		click(main, R.id.more);
		// AppKey is a static; it is put back in finally so later tests keep it even if the click
		// throws.
		String key = EzvizApplication.AppKey;
		EzvizApplication.AppKey = "";
		try {
			click(main, R.id.camera);
		} finally {
			EzvizApplication.AppKey = key;
		}
		assertEquals(text(R.string.text_inspect_fail), toast());
		click(main, R.id.lc_share);
		assertEquals(text(R.string.text_use_mobile_please), toast());
		assertTrue(Business.getInstance().getToken().isEmpty());
		// Half a second of app time lets any delayed load run; the list staying empty shows that
		// no sign-in happened.
		AppHost.idle(500);
		assertTrue(GlobalVariable.mDeviceCameraData.ezvizDevs.isEmpty());
	}

	@Test
	public void addedEzvizCameraShowsOnTheDevicesTabAndInTheRoomThatNamesIt() throws Exception {
		MainActivity main = MainScreenTest.start("13900001504").get();
		// addEzviz registers the camera with code "LABEL-" plus its serial, so this is the right
		// code.
		Activity guide = addEzviz(main, "C15000004", "LABEL-C15000004");
		// The guide finishes only after the add has been answered in the background.
		AppHost.waitFor(guide::isFinishing);
		Started.returnTo(main, guide);
		assertTrue(cameraRows(main).contains("C15000004"));

		LiveViewFragment strip = showCamera(main, "Hall", "C15000004");
		// The strip's state reads "<serial>: <state>", and "online" comes only once the background
		// connection answers.
		AppHost.waitFor(() -> cameraState(strip).equals("C15000004: " + text(R.string.camera_online)));
		assertEquals(View.VISIBLE, strip.getView().findViewById(R.id.live_surface).getVisibility());
	}

	/** Checked mistake: the verify code is not the one on the camera's label. */
	@Test
	public void ezvizCameraWithTheWrongVerifyCodeIsNotAdded() throws Exception {
		MainActivity main = MainScreenTest.start("13900001505").get();
		Activity guide = addEzviz(main, "C15000005", "WRONG");
		// A wrong code is refused asynchronously with text_code_err; the guide stays open and the
		// account never gets the serial.
		AppHost.waitFor(() -> toast().equals(text(R.string.text_code_err)));
		assertFalse(guide.isFinishing());
		assertFalse(serials(sdk().getDeviceList(0, 100)).contains("C15000005"));
	}

	@Test
	public void addedLechangeCameraShowsOnTheDevicesTabAndInTheRoomThatNamesIt() throws Exception {
		// Another user signs in and binds LC15000099, and the token is cleared so the main screen
		// starts signed out of LeChange.
		Business.getInstance().setToken(Business.getInstance().userLogin("13900009999"));
		Business.getInstance().bindDevice("LC15000099");
		Business.getInstance().setToken("");
		MainActivity main = MainScreenTest.start("13900001506").get();
		Activity guide = openAddGuide(main);
		click(guide, R.id.rl_add_lechange_shi);
		assertEquals(text(R.string.label_add_lechange), dialogText(R.id.custom_dialog_title));
		assertEquals(text(R.string.camera_serial_tip), dialogText(R.id.custom_dialog_message));
		// Checked mistake: a camera bound to another account.
		answer("LC15000099", R.id.custom_dialog_positive);
		assertEquals(text(R.string.camera_add_fail), toast());
		assertFalse(guide.isFinishing());
		// A serial bound to no one is accepted and the guide finishes at once, with no waiting.
		answer("LC15000006", R.id.custom_dialog_positive);
		assertTrue(guide.isFinishing());
		Started.returnTo(main, guide);
		assertTrue(cameraRows(main).contains("LC15000006"));

		LiveViewFragment strip = showCamera(main, "Porch", "LC15000006");
		// A LeChange camera shows camera_lechange as its state, not online.
		assertEquals("LC15000006: " + text(R.string.camera_lechange), cameraState(strip));
	}

	@Test
	public void roomStripAddsATutkCameraThatConnectsAndOpensItsPanelOverTheGrid() throws Exception {
		MainActivity main = MainScreenTest.start("13900001507").get();
		// Den has a strip and Study has none, so page 1's camera button is GONE.
		room("Den", true, "");
		room("Study", false, "");
		assertEquals(View.GONE, strip(main, 1).getView().findViewById(R.id.live_camera).getVisibility());
		strip(main, 0).getView().findViewById(R.id.live_camera).performClick();
		// The strip starts AddDeviceActivity for a result; the test builds that screen from the
		// intent and later feeds its result code back with no data.
		ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		Activity camera = Robolectric.buildActivity(AddDeviceActivity.class, add.intent).setup().get();
		Started.type(camera, R.id.camera_uid, "TUTKCAM0000000000001");
		click(camera, R.id.camera_add);
		shadowOf(main).receiveResult(add.intent, shadowOf(camera).getResultCode(), null);
		// The result is handled on main, which stores the UID in room 0; idling lets that settle.
		AppHost.idle(1000);
		assertEquals("TUTKCAM0000000000001", GlobalVariable.mRoomsHandle.getRoomList().get(0).getCameraUID());

		LiveViewFragment strip = strip(main, 0);
		strip.getView().findViewById(R.id.live_camera).performClick();
		// The first state is connecting; 600 ms of app time later the TUTK session reports online.
		assertEquals("TUTKCAM0000000000001: " + text(R.string.camera_connecting), cameraState(strip));
		AppHost.idle(600);
		assertEquals("TUTKCAM0000000000001: " + text(R.string.camera_online), cameraState(strip));
		assertTrue(GlobalVariable.mDeviceCameraData.CameraList.get(0).isSessionConnected());

		View page = openPanel(main, strip);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.table).getVisibility());
		// Back closes the panel but keeps the camera showing; close then hides the monitor, brings
		// back the grid and ends the session.
		page.findViewById(R.id.control_back).performClick();
		AppHost.idle(300);
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_list).getVisibility());
		assertEquals(View.VISIBLE, strip.monitor.getVisibility());
		openPanel(main, strip).findViewById(R.id.control_close).performClick();
		AppHost.idle(300);
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_list).getVisibility());
		assertEquals(View.GONE, strip.monitor.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.table).getVisibility());
		assertFalse(GlobalVariable.mDeviceCameraData.CameraList.get(0).isSessionConnected());
	}

	/** Checked mistake: the room's TUTK camera is not on the network. */
	@Test
	public void tutkCameraThatIsNotOnTheNetworkShowsOffline() throws Exception {
		MainActivity main = MainScreenTest.start("13900001508").get();
		// A camera with this UID is put straight in CameraList; nothing answers for it, so after
		// 600 ms the state is offline.
		GlobalVariable.mDeviceCameraData.CameraList.add(new com.sylarex.thinkernewview.camera.MyCamera("TUTKCAM0000000001508"));
		LiveViewFragment strip = showCamera(main, "Den", "TUTKCAM0000000001508");
		AppHost.idle(600);
		assertEquals("TUTKCAM0000000001508: " + text(R.string.camera_offline), cameraState(strip));
		assertFalse(GlobalVariable.mDeviceCameraData.CameraList.get(0).isSessionConnected());
	}

	/** Swiped on from a room whose camera shows, the strip makes the next room's page, which has no camera yet. */
	@Test
	public void swipingFromAShownCameraClosesIt() throws Exception {
		MainActivity main = MainScreenTest.start("13900001513").get();
		GlobalVariable.mDeviceCameraData.CameraList.add(new com.sylarex.thinkernewview.camera.MyCamera("TUTKCAM0000000001513"));
		// Only Den has a strip with a camera; the other two rooms have none.
		room("Den", true, "TUTKCAM0000000001513");
		room("Study", false, "");
		room("Attic", false, "");
		click(main, R.id.room);
		LiveViewFragment strip = strip(main, 0);
		strip.getView().findViewById(R.id.live_camera).performClick();
		assertTrue(GlobalVariable.isShowingCamera);
		((ViewPager) main.findViewById(R.id.room_viewpager)).setCurrentItem(1);
		AppHost.idle(300);
		assertFalse(GlobalVariable.isShowingCamera);
		assertEquals(View.GONE, strip.monitor.getVisibility());
	}

	@Test
	public void storageOfAnEzvizCameraIsShownAndFormatted() throws Exception {
		// Two cameras, and 2 passed as the card argument; with it the storage screen's card row
		// reads as needing init.
		ezvizCamera("N15000009", "CODE09", 2, false, 2);
		Activity storage = storage(MainScreenTest.start("13900001509").get(), "N15000009");
		assertEquals("SD0 " + text(R.string.text_storage_status_need_init), storageRow(storage, 1));

		// Position 1 is the first card row, because row 0 is the pull-to-refresh header.
		listOf(storage).performItemClick(null, 1, 1);
		assertEquals(text(R.string.txtFormatSDCard), dialogText(R.id.custom_dialog_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		// Formatting answers in the background; afterwards both the row and the SDK's status show
		// the card as normal.
		AppHost.waitFor(() -> ("SD0 " + text(R.string.text_power_normal)).equals(storageRow(storage, 1)));
		assertEquals(0, sdk().getStorageStatus("N15000009").get(0).getStatus());
	}

	/** A tap while a pull reloads the list (its card taken out meanwhile) acts on the row shown. */
	@Test
	public void aTapWhileTheStorageListReloadsActsOnTheRowShown() throws Exception {
		EZOpenSDK.Device device = ezvizCamera("N15000012", "CODE12", 1, false, 2);
		Activity storage = storage(MainScreenTest.start("13900001512").get(), "N15000012");
		((List<?>) ReflectionHelpers.getField(device, "storages")).clear();
		View list = storage.findViewById(R.id.storage_list);
		long now = SystemClock.uptimeMillis();
		// A DOWN then a MOVE of half the list's height starts a pull to refresh; no UP is sent.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + list.getHeight() / 2, 0));
		// The fetch runs off the main looper, so the sleep lets it end while the looper, not yet
		// run, keeps the old rows on screen.
		Thread.sleep(500); // the new list is fetched, not yet shown
		// The tap hits the row still shown and opens the format dialog for it.
		listOf(storage).performItemClick(null, 1, 1);
		assertEquals(text(R.string.txtFormatSDCard), dialogText(R.id.custom_dialog_message));
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		AppHost.idle(1000);
		// Once the reload is shown the list has no card row, so storageRow returns null.
		assertEquals(null, storageRow(storage, 1));
	}

	@Test
	public void encryptedEzvizCameraAsksItsCodeThenPlaysWithItsControls() throws Exception {
		// Encrypted with one camera; the alarm and record are added before start so the message
		// and playback screens each list one row.
		EZOpenSDK.Device device = ezvizCamera("C15000010", "CODE10", 1, true, 0);
		device.alarms.add(new EZAlarmInfo("Motion", "10:00"));
		device.records.add(new EZDeviceRecordFile(today(10, 0), today(10, 30)));
		MainActivity main = MainScreenTest.start("13900001510").get();
		AppHost.waitFor(() -> serials(GlobalVariable.mDeviceCameraData.ezvizDevs).contains("C15000010"));
		LiveViewFragment strip = showCamera(main, "Hall", "C15000010");
		// Idling lets the verify-code dialog open.
		AppHost.idle(300);
		assertEquals(text(R.string.input_device_verify_code), dialogText(R.id.custom_dialog_title));
		// In this code dialog the confirming button is custom_dialog_negative, as in addEzviz; an
		// empty code gives text_code_err.
		answer("", R.id.custom_dialog_negative);
		assertEquals(text(R.string.text_code_err), toast());
		Dialog first = ShadowDialog.getLatestDialog();
		answer("WRONG", R.id.custom_dialog_negative);
		// A wrong code closes the dialog and opens a new one asking again.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		answer("CODE10", R.id.custom_dialog_negative);
		AppHost.waitFor(() -> cameraState(strip).equals("C15000010: " + text(R.string.camera_online)));

		View panel = openPanel(main, strip);
		// Logs are cleared so the first EZPlayer entry is the replay after the quality change.
		ShadowLog.clear();
		control(panel, text(R.string.camera_fluent)).performClick();
		AppHost.waitFor(() -> toast().equals(text(R.string.text_operate_success)));
		assertEquals(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET,
				sdk().getDeviceList(0, 100).get(serials(sdk().getDeviceList(0, 100)).indexOf("C15000010")).getCameraInfoList().get(0).getVideoLevel());
		assertEquals("C15000010/1 plays", ShadowLog.getLogsForTag("EZPlayer").get(0).msg); // again, at that quality
		ShadowLog.clear();
		control(panel, text(R.string.camera_sound)).performClick();
		assertEquals("C15000010/1 sound on", ShadowLog.getLogsForTag("EZPlayer").get(0).msg);

		control(panel, text(R.string.camera_snapshot)).performClick();
		assertEquals(text(R.string.remoteplayback_SDCard_disable_use), toast());
		// A snapshot is refused until external storage is mounted; then one file is written under
		// the flavor's Snapshot folder for this serial.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		control(panel, text(R.string.camera_snapshot)).performClick();
		File shots = new File(Environment.getExternalStorageDirectory(), BuildConfig.FLAVOR + "/Snapshot/C15000010");
		AppHost.waitFor(() -> toast().equals(text(R.string.tips_snapshot_ok)));
		assertEquals(1, shots.listFiles().length);

		// Playback and messages each start a screen from main, followed and then waited on until
		// their lists load.
		control(panel, text(R.string.text_camera_playback)).performClick();
		Activity records = AppHost.follow(main).get();
		assertTrue(records instanceof PlayBackListActivity);
		AppHost.waitFor(() -> listOf(records).getCount() == 1);
		assertEquals("10:00:00 - 10:30:00", listOf(records).getAdapter().getItem(0));
		control(panel, text(R.string.text_camera_messages)).performClick();
		Activity messages = AppHost.follow(main).get();
		assertTrue(messages instanceof EZMessageActivity2);
		AppHost.waitFor(() -> listOf(messages).getCount() == 1);
		assertEquals("10:00 Motion", listOf(messages).getAdapter().getItem(0));
	}

	@Test
	public void twoCameraRecorderAsksWhichCameraToPlayAndTurnsIt() throws Exception {
		// Two cameras, so tapping the strip opens a picker listing both; item 1 picks the second,
		// which the PTZ log names as /2.
		ezvizCamera("N15000011", "CODE11", 2, false, 0);
		MainActivity main = MainScreenTest.start("13900001511").get();
		AppHost.waitFor(() -> serials(GlobalVariable.mDeviceCameraData.ezvizDevs).contains("N15000011"));
		LiveViewFragment strip = showCamera(main, "Garage", "N15000011");
		AppHost.idle(300);
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, pick.getListView().getCount());
		shadowOf(pick).clickOnItem(1);
		AppHost.waitFor(() -> cameraState(strip).equals("N15000011: " + text(R.string.camera_online)));

		// The "▶" control turns the camera right.
		View right = control(openPanel(main, strip), "▶");
		ShadowLog.clear();
		long now = SystemClock.uptimeMillis();
		// DOWN and UP each send a PTZ command, so two EZOpenSDK log entries appear, the first
		// starting the right turn.
		right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		AppHost.waitFor(() -> ShadowLog.getLogsForTag("EZOpenSDK").size() == 2);
		assertTrue(ShadowLog.getLogsForTag("EZOpenSDK").get(0).msg.startsWith("PTZ N15000011/2: EZPTZCommandRight"));
	}

	// the camera services

	private static EZOpenSDK sdk() {
		return EzvizApplication.getOpenSDK();
	}

	/** An Ezviz camera that exists, already in the signed-in account (as added on another phone). */
	private static EZOpenSDK.Device ezvizCamera(String serial, String code, int cameras, boolean encrypted, int card)
			throws Exception {
		// DEVICES makes the camera exist; openLoginPage signs in and addDevice puts it in that
		// account with its code.
		EZOpenSDK.Device device = new EZOpenSDK.Device(serial, code, cameras, encrypted, card);
		EZOpenSDK.DEVICES.put(serial, device);
		sdk().openLoginPage();
		sdk().addDevice(serial, code);
		return device;
	}

	/**
	 * The order of the device list is kept, so indexOf here matches the list index used at the
	 * video-level check.
	 */
	private static List<String> serials(List<EZDeviceInfo> devices) {
		List<String> serials = new ArrayList<String>();
		for (EZDeviceInfo device : devices) {
			serials.add(device.getDeviceSerial());
		}
		return serials;
	}

	private static Calendar today(int hour, int minute) {
		// Seconds are zeroed so a record reads "10:00:00"; milliseconds are left as they are.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		return time;
	}

	// the screens

	private static ListView cameraPage(MainActivity main) {
		DeviceListFragment tab = (DeviceListFragment) main.getSupportFragmentManager().findFragmentById(R.id.device_frg);
		// The camera page is the third of the Devices tab's fragments.
		return (ListView) tab.mFragments.get(2).getView();
	}

	private static List<String> cameraRows(MainActivity main) {
		ListView list = cameraPage(main);
		List<String> rows = new ArrayList<String>();
		// Every row is read, including the last one, which openAddGuide treats as the add entry.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	/** Devices tab → cameras → add: the add guide as the tab starts it. */
	private static Activity openAddGuide(MainActivity main) {
		click(main, R.id.device);
		ListView cameras = cameraPage(main);
		// The last row is the add entry, e.g. with two cameras listed the count is 3 and position
		// 2 is tapped.
		int add = cameras.getAdapter().getCount() - 1;
		cameras.performItemClick(null, add, add);
		// The guide is started for a result; its class is checked before it is built from that
		// intent.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AddCameraGuideAty.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddCameraGuideAty.class, intent).setup().get();
	}

	/** Devices tab → cameras → add → Ezviz for an existing camera, with its serial and the code typed in; returns the guide. */
	private static Activity addEzviz(MainActivity main, String serial, String code) {
		// Registered encrypted with one camera and code "LABEL-" plus serial, so the code passed
		// in decides whether the add succeeds.
		EZOpenSDK.DEVICES.put(serial, new EZOpenSDK.Device(serial, "LABEL-" + serial, 1, true, 0));
		Activity guide = openAddGuide(main);
		// The camera permission is granted before the Ezviz row is tapped.
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
		click(guide, R.id.rl_add_ying_shi);
		assertEquals(text(R.string.add_device), dialogText(R.id.custom_dialog_title));
		answer(serial, R.id.custom_dialog_positive);
		assertEquals(text(R.string.input_device_verify_code), dialogText(R.id.custom_dialog_title));
		answer(code, R.id.custom_dialog_negative);
		return guide;
	}

	private static ListView listOf(Activity a) {
		View list = a.findViewById(R.id.page_list);
		// The storage screen has no page_list; its ListView is the first child of the storage_list
		// container.
		return list != null ? (ListView) list : (ListView) ((ViewGroup) a.findViewById(R.id.storage_list)).getChildAt(0);
	}

	/** Name and state of the storage list's row (row 0 is the pull-to-refresh header), or null before it loads. */
	private static String storageRow(Activity storage, int row) {
		ListView list = listOf(storage);
		// Row 1 needs an adapter count of at least 3, so a count of 2 still counts as not loaded.
		if (list.getAdapter() == null || list.getAdapter().getCount() <= row + 1) {
			return null;
		}
		// Asking the adapter for a fresh view (no convert view) reads the row without relying on
		// what is on screen.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.storage_name)).getText() + " " + ((TextView) view.findViewById(R.id.status)).getText();
	}

	/** A room of no host in the gateway, with its camera strip on or off and the camera it names. */
	private static void room(String name, boolean hasCamera, String cameraUid) {
		// The room's number byte is the current room count, so each added room gets the next
		// number.
		GlobalVariable.mRoomsHandle.addOneRoom(new RoomInfo(0, (byte) GlobalVariable.mRoomsHandle.getRoomList().size(), (byte) 0,
				new byte[16], (byte) 0, (byte) 0, (byte) 0, hasCamera, 0, name, "", (byte) 0, cameraUid));
		// Idling lets the new room reach the room pager.
		AppHost.idle(500);
	}

	/** The room tab with a room (of no host) whose strip names the camera, and the camera tapped on; returns the strip. */
	private static LiveViewFragment showCamera(MainActivity main, String roomName, String cameraUid) {
		room(roomName, true, cameraUid);
		click(main, R.id.room);
		// Page 0 is used, so showCamera expects its room to be the first room added in the test.
		LiveViewFragment strip = strip(main, 0);
		strip.getView().findViewById(R.id.live_camera).performClick();
		return strip;
	}

	private static RCFragment page(MainActivity main, int index) {
		RoomChooseFragment rooms = (RoomChooseFragment) main.getSupportFragmentManager().findFragmentById(R.id.room_frg);
		// Pages are found by the FragmentPagerAdapter tag, "android:switcher:<pager id>:<index>",
		// which exists only once the pager has made that page.
		Fragment page = rooms.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.room_viewpager + ":" + index);
		return (RCFragment) page;
	}

	private static LiveViewFragment strip(MainActivity main, int index) {
		return page(main, index).fragment;
	}

	private static String cameraState(LiveViewFragment strip) {
		return ((TextView) strip.getView().findViewById(R.id.live_camera_state)).getText().toString();
	}

	/** Taps the shown camera: its panel replaces the page's buttons. Returns the page. */
	private static View openPanel(MainActivity main, LiveViewFragment strip) throws Exception {
		View page = page(main, 0).getView();
		// The monitor is tapped if it shows, otherwise the live surface.
		View camera = strip.monitor.getVisibility() == View.VISIBLE ? strip.monitor : strip.getView().findViewById(R.id.live_surface);
		camera.performClick();
		// The panel's views appear later, so this waits until control_back can be found.
		AppHost.waitFor(() -> page.findViewById(R.id.control_back) != null);
		assertEquals(View.GONE, page.findViewById(R.id.btn_list).getVisibility());
		return page;
	}

	/** The panel's control with this text. */
	private static View control(View page, String label) {
		ViewGroup controls = (ViewGroup) page.findViewById(R.id.control_ezviz);
		for (int i = 0; i < controls.getChildCount(); i++) {
			// Every child of control_ezviz is cast to TextView and matched on its exact text.
			if (((TextView) controls.getChildAt(i)).getText().toString().equals(label)) {
				return controls.getChildAt(i);
			}
		}
		throw new AssertionError("no control " + label);
	}

	/** Devices tab → cameras → the Ezviz camera's row: its storage screen, once its list has loaded. */
	private static Activity storage(MainActivity main, String serial) throws Exception {
		AppHost.waitFor(() -> serials(GlobalVariable.mDeviceCameraData.ezvizDevs).contains(serial));
		click(main, R.id.device);
		int row = cameraRows(main).indexOf(serial);
		cameraPage(main).performItemClick(null, row, row);
		Activity storage = AppHost.follow(main).get();
		assertTrue(storage instanceof EZDeviceStorageAty);
		// The storage screen loads its list in the background; this waits until row 1 exists.
		AppHost.waitFor(() -> storageRow(storage, 1) != null);
		return storage;
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Types into the open input dialog and presses one of its buttons. */
	private static void answer(String input, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.custom_dialog_edit)).setText(input);
		dialog.findViewById(button).performClick();
		AppHost.idle(300);
	}
}
