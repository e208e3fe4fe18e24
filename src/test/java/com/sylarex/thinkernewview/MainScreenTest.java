/*
 * Robolectric tests of the main screen, driven the way a user reaches it. start() opens the
 * splash, optionally logs an account in through logInAs(), and then follows the splash to
 * MainActivity. bindHost() runs the gateway's discovery and then adds a simulated host. The tests
 * then read the screen's views, its started intents, the shadow toasts and logs, and the static
 * GlobalVariable fields to check several areas: tab switching, back-press exit and cleanup, login
 * routing, cloud messages, IR library copying, alarms, result routing and broadcasts. MoreTabTest
 * and RemoteControlTest reuse start, logInAs and bindHost.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cloud.CloudServer;
import com.gl.GlLoginState;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.Activity.MakeSuerFlagDialogAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.fragment.DeviceListFragment;
import com.sylarex.thinkernewview.fragment.MoreFragment;
import com.sylarex.thinkernewview.fragment.NewSceneMainFragment;
import com.sylarex.thinkernewview.fragment.RoomChooseFragment;
import com.sylarex.thinkernewview.fragment.SurityFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.sylarex.thinkernewview.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainScreenTest {
	/**
	 * The one password that every account made by logInAs() gets, so creating the account and
	 * logging in always agree.
	 */
	static final String PASSWORD = "pass1";

	/** A start after the first one (guide seen): splash, the service, the main screen; user (if any) logged in before. */
	static ActivityController<MainActivity> start(String user) throws Exception {
		// The login runs after the splash is up but before the main screen is followed. That way,
		// the main screen's start-up already finds a logged-in user, which storedLoginLogsInAgain…
		// relies on when it asserts isLogin.
		SplansAty splash = Started.splash();
		if (user != null) {
			logInAs(user);
		}
		// follow() hands back the controller of whatever activity the splash started, which the
		// return type requires to be MainActivity.
		ActivityController<MainActivity> main = AppHost.follow(splash);
		AppHost.idle(1000);
		return main;
	}

	/** A new account at the vendor, logged in at the gateway. */
	static void logInAs(String user) {
		Started.account(user, PASSWORD);
		// Only the user and password vary here. The remaining LoginInfo arguments, including 9 and
		// false, are passed as they stand, whatever account is used.
		GlobalVariable.mUserHandle.userLogin(new LoginInfo(user, PASSWORD, "", "", PhoneSystemType.PHONE_SYSTEM_TYPE_ANDROID,
				9, false, "", "", "", "", "", ""));
		AppHost.idle(500);
	}

	/** Binds simulated host 1 (with its relay, door lock and wall switch) as the add guide does. */
	static void bindHost() {
		bindHost(1);
	}

	/** Binds this simulated host as the add guide does. */
	static void bindHost(int devId) {
		GlobalVariable.mDeviceHandle.startDiscoverDevice();
		AppHost.idle(1000);
		// devId 1 is the host that later tests read back as getBindAndTempDevList().get(0) and
		// that the log names as "host 1".
		GlobalVariable.mDeviceHandle.addDev(devId);
		AppHost.idle(500);
	}

	@Test
	public void roomTabFirstThenEachTabShowsItsFragment() throws Exception {
		MainActivity main = start(null).get();
		// The room tab is the starting tab, so its frame, fragment and label must already be the
		// selected ones before any click.
		assertTabShows(main, R.id.room_frg, RoomChooseFragment.class, R.id.bottombar_room_tv);
		assertTrue(GlobalVariable.roomFlagChoose);
		// Each row is {tab button, frame, label}, and fragments[i] is the fragment expected for
		// row i. The walk ends on the room tab again, which proves a tab can be reselected after
		// leaving it.
		int[][] tabs = {{R.id.scene, R.id.scene_frg, R.id.bottombar_scene_tv}, {R.id.security, R.id.seurity_frg,
				R.id.bottombar_security_tv}, {R.id.device, R.id.device_frg, R.id.bottombar_device_tv},
				{R.id.more, R.id.more_frg, R.id.bottombar_more_tv}, {R.id.room, R.id.room_frg, R.id.bottombar_room_tv}};
		Class<?>[] fragments = {NewSceneMainFragment.class, SurityFragment.class, DeviceListFragment.class,
				MoreFragment.class, RoomChooseFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i][0]).performClick();
			AppHost.idle(100);
			assertTabShows(main, tabs[i][1], fragments[i], tabs[i][2]);
		}
		// After the scene tab has been visited and left, its selection flag must be back to false.
		assertFalse(GlobalVariable.sceneFlagChoose);
	}

	/** Only this tab's frame shows, with its fragment, and only its label is highlighted. */
	private static void assertTabShows(MainActivity main, int frame, Class<?> fragment, int label) {
		// A label counts as highlighted when its text colour equals this green. Any other colour
		// counts as not highlighted.
		int green = main.getResources().getColor(R.color.selectionbar_name_light_green);
		for (int id : new int[] {R.id.room_frg, R.id.scene_frg, R.id.seurity_frg, R.id.device_frg, R.id.more_frg}) {
			// Hidden frames must be GONE, not INVISIBLE, so exactly one frame takes up layout
			// space.
			assertEquals(id == frame ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
		}
		// The fragment's class is compared exactly, so a subclass of the expected fragment fails
		// the check.
		assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(frame).getClass());
		for (int id : new int[] {R.id.bottombar_room_tv, R.id.bottombar_scene_tv, R.id.bottombar_security_tv,
				R.id.bottombar_device_tv, R.id.bottombar_more_tv}) {
			// This passes only when the given label is green and all four others are not.
			assertEquals(id == label, ((TextView) main.findViewById(id)).getCurrentTextColor() == green);
		}
	}

	@Test
	public void backOnceWarnsTwiceExitsAndExitCleansUp() throws Exception {
		ActivityController<MainActivity> controller = start(null);
		MainActivity main = controller.get();
		// A bitmap is placed in the image loader's memory cache so that the cleanup on destroy can
		// be observed further down as an empty cache.
		ImageLoader.getInstance().getMemoryCache().put("photo", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Started.back(main);
		assertEquals(main.getString(R.string.text_click_once_more), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waiting 1200 ms lets the first warning expire, so the next press warns again instead of
		// exiting. Only the press that follows immediately finishes the screen.
		Thread.sleep(1200);
		Started.back(main);
		assertFalse("presses a second apart", main.isFinishing());
		Started.back(main);
		assertTrue(main.isFinishing());

		// Driving the lifecycle through to destroy runs the exit cleanup. It leaves one unbound
		// service connection, an emptied image cache, isNormalStart cleared and no stored alarms.
		controller.pause().stop().destroy();
		assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		assertFalse(GlobalVariable.isNormalStart);
		assertTrue(GlobalVariable.alarmInfos.isEmpty());
	}

	@Test
	public void withoutLoginTheLoginScreenOpens() throws Exception {
		MainActivity main = start(null).get();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MoreLoginAty.class.getName(), login.intent.getComponent().getClassName());
		// Request code 20 is the one that resultCodesAreRouted answers with result 20 to finish
		// the main screen.
		assertEquals(20, login.requestCode);
		assertFalse(GlobalVariable.isLogin);
	}

	@Test
	public void storedLoginLogsInAgainAndWithoutHostOpensConfigGuide() throws Exception {
		MainActivity main = start("13900000001").get();
		assertTrue(GlobalVariable.isLogin);
		assertEquals(GlLoginState.LG_STATE_OK, GlobalVariable.mUserData.userLoginAckInfo.mStatus);
		// The account logged in but has no host bound, so the next screen started is the
		// configuration guide rather than the login screen.
		assertEquals(ConfigGuideAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void receivedShareLogsOutAndOpensTheLoginScreenOnce() throws Exception {
		// Sets the same "get_share" flag that accepting a received share sets (see MoreTabTest),
		// so this start takes the received-share path.
		app().getSharedPreferences("SylaRexXML", 0).edit().putBoolean("get_share", true).commit();
		MainActivity main = start("13900000003").get();
		assertFalse(GlobalVariable.mSmartService.mApi.hasLogin());
		// The default is true, so false here proves the flag was written false, not merely left
		// absent.
		assertFalse(GlobalVariable.settings.getBoolean("get_share", true));
		int logins = 0;
		// Drains every activity the start launched and counts only the login screens. Exactly one
		// proves the share path does not open the login screen twice.
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
			logins += next.getComponent().getClassName().equals(MoreLoginAty.class.getName()) ? 1 : 0;
		}
		assertEquals(1, logins);
	}

	@Test
	public void newIntentOpensTheLoginScreenOnlyWhenLoggedOut() throws Exception {
		MainActivity main = start("13900000004").get();
		// Clears the launches made during start-up, so the null below can come only from the first
		// onNewIntent while logged in.
		shadowOf(main).clearNextStartedActivities();
		main.onNewIntent(new Intent());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		Thread.sleep(300); // the message fetches read the login before it ends
		GlobalVariable.mUserHandle.userLogOut(false);
		main.onNewIntent(new Intent());
		assertEquals(MoreLoginAty.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void newestUnreadPriorityOneMessageShowsWithItsLinkAndTheUnreadDot() throws Exception {
		// There are two priority "1" messages and one priority "2" message. Only the newest
		// priority "1" message, which has a link, is expected in the dialog.
		CloudServer.addSystemMessage("1", "Older notice", "");
		CloudServer.addSystemMessage("1", "Service update tonight", "http://www.vendor.example/news");
		CloudServer.addSystemMessage("2", "Low priority news", "");
		MainActivity main = start("13900000002").get();
		// The dialog and the unread dot appear asynchronously, so the test waits until both are
		// present before reading either.
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& main.findViewById(R.id.more_msg_warn).getVisibility() == View.VISIBLE);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Service update tonight", text(dialog, R.id.custom_dialog_message));
		// Because the message carries a link, the positive button reads text_goto.
		assertEquals(main.getString(R.string.text_goto), text(dialog, R.id.custom_dialog_positive));
		// Both the application's and the activity's queues are cleared, so the next intent on the
		// activity is the one the button click starts.
		shadowOf(app()).clearNextStartedActivities();
		shadowOf(main).clearNextStartedActivities();
		dialog.findViewById(R.id.custom_dialog_positive).performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.vendor.example/news", link.getDataString());
		// At least the three added messages are counted; other unread items may raise the count
		// further.
		assertTrue(main.shareDataCount >= 3);
		// setImgGone() is the call that hides the unread dot once the messages are read.
		main.setImgGone();
		assertEquals(View.GONE, main.findViewById(R.id.more_msg_warn).getVisibility());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void irLibrariesAreCopiedAtFirstStart() throws Exception {
		// An empty irlib.db is created before start so that its deletion at first start can be
		// checked.
		File old = app().getDatabasePath("irlib.db");
		old.getParentFile().mkdirs();
		old.createNewFile();
		start(null);
		// Copying runs after start returns. The test waits for one file of the IPTV batch and one
		// of the STB batch to exist.
		AppHost.waitFor(() -> app().getDatabasePath("iptv_014.db").exists() && app().getDatabasePath("stb_800.db").exists());
		assertFalse(old.exists());
		// Counts only files named tv_, stb_ or iptv_ followed by digits and ".db". Other files in
		// the database folder are ignored.
		String[] copied = old.getParentFile().list((dir, name) -> name.matches("(tv|stb|iptv)_\\d+\\.db"));
		assertEquals(727 + 14, copied.length);
		assertTrue(app().getDatabasePath("tv_000.db").length() > 0);
		// Brand lookups through IRLibDBManager succeed only once the copied libraries can be read,
		// hence the wait.
		AppHost.waitFor(() -> new IRLibDBManager(app()).getAllBrand(1).size() > 0);
		assertEquals(2, new IRLibDBManager(app()).getP38Index(3));
	}

	/** Two earlier starts were ended while copying the STB and IPTV libraries: this start copies both batches whole. */
	@Test
	public void librariesLeftHalfCopiedAreCopiedAgain() throws Exception {
		// Each file is written with 10 bytes, much shorter than its raw resource, so it looks half
		// written. After start, both lengths must match the resources, proving the files were
		// rewritten whole.
		File stb = app().getDatabasePath("stb_701.db"), iptv = app().getDatabasePath("iptv_001.db");
		stb.getParentFile().mkdirs();
		Files.write(stb.toPath(), new byte[10]);
		Files.write(iptv.toPath(), new byte[10]);
		start(null);
		AppHost.waitFor(() -> app().getDatabasePath("iptv_014.db").exists() && app().getDatabasePath("stb_800.db").exists());
		assertEquals(new File("src/main/res/raw/stb_701.db").length(), stb.length());
		assertEquals(new File("src/main/res/raw/iptv_001.db").length(), iptv.length());
	}

	@Test
	public void alarmButtonOpensTheNewestAlarmsDevice() throws Exception {
		MainActivity main = start(null).get();
		bindHost();
		// Alarm 2 fires first and alarm 1 second. The button must open alarm 1, the newer of the
		// two.
		GlobalVariable.mSecurityHandle.triggerAlarm(2);
		GlobalVariable.mSecurityHandle.triggerAlarm(1);
		AppHost.idle(1000);
		View button = main.findViewById(R.id.alarm_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		shadowOf(main).clearNextStartedActivities();
		button.performClick();
		Intent dialog = shadowOf(main).getNextStartedActivity();
		assertEquals("showAlarmingView", dialog.getAction());
		assertEquals(1, dialog.getIntExtra("id", 0));
		// A single click both starts the alarm dialog and hides the button.
		assertEquals(View.GONE, button.getVisibility());
		// The intent is replayed into a real DialogActivity to check that the alarm text it shows
		// contains "Thinker".
		Activity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
		assertTrue(((TextView) shown.findViewById(R.id.alarm_text)).getText().toString().contains("Thinker"));
	}

	@Test
	public void resultCodesAreRouted() throws Exception {
		MainActivity main = start(null).get();
		bindHost();
		Object room = main.getSupportFragmentManager().findFragmentById(R.id.room_frg);
		main.onActivityResult(10000, 10001, null);
		AppHost.idle(100);
		// The fragment is compared by identity: result 10000/10001 must put a new room fragment in
		// the frame, not just refresh the existing one.
		assertNotSame(room, main.getSupportFragmentManager().findFragmentById(R.id.room_frg));

		// mSceneHost must be set before result 30/4, because that path reports the scenes of this
		// host. The log is cleared so that get(0) is the message this call produced.
		GlobalVariable.mSceneHost = GlobalVariable.mDeviceHandle.getBindAndTempDevList().get(0);
		ShadowLog.clear();
		main.onActivityResult(30, 4, null);
		AppHost.idle(500);
		assertEquals("host 1 holds 0 scenes", ShadowLog.getLogsForTag("MacroHandle").get(0).msg);

		main.onActivityResult(21, 20, null);
		// Only request code 20, the login request, finishes the screen. Request 21 with the same
		// result code leaves it open.
		assertFalse(main.isFinishing());
		main.onActivityResult(20, 20, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void broadcastsFromGatewayAndScreens() throws Exception {
		MainActivity main = start(null).get();
		bindHost();
		GlobalVariable.mSlaveHandle.thinkerControlDoorlock(1, (byte) 9);
		AppHost.idle(500);
		// Door-lock state 9 produces no toast; state 2 produces the door-open toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		GlobalVariable.mSlaveHandle.thinkerControlDoorlock(1, (byte) 2);
		AppHost.idle(500);
		assertEquals(main.getString(R.string.text_door_lock_open), ShadowToast.getTextOfLatestToast());

		main.sendBroadcast(new Intent("IsOpenCamera"));
		AppHost.idle(100);
		// Opening the camera hides the tab bar as INVISIBLE, so it keeps its space; closing the
		// camera shows it again.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.table).getVisibility());
		main.sendBroadcast(new Intent("IsCloseCamera"));
		AppHost.idle(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.table).getVisibility());

		Object room = main.getSupportFragmentManager().findFragmentById(R.id.room_frg);
		RoomTabTest.addRoom("Living room", RoomTabTest.host(1).getDevMd5());
		// Adding a room must replace the room fragment instance, again compared by identity.
		assertNotSame(room, main.getSupportFragmentManager().findFragmentById(R.id.room_frg));

		shadowOf(app()).clearNextStartedActivities();
		main.sendBroadcast(new Intent("FirmwareNeedUpdata"));
		AppHost.idle(100);
		// The firmware prompt is started through the application context, so it is read from the
		// app's queue rather than the activity's.
		Intent update = shadowOf(app()).getNextStartedActivity();
		assertEquals(MakeSuerFlagDialogAty.class.getName(), update.getComponent().getClassName());
		assertEquals("UPDATE_HINT_USER_MAKE_SURE", update.getAction());

		main.sendBroadcast(new Intent("onMoreLoginResponse"));
		AppHost.idle(100);
		assertTrue(main.isFinishing());
	}
}
