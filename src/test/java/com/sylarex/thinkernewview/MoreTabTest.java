/*
 * Tests of the More tab: its header, its badges and the screens its rows open. Most tests start
 * the app through MainScreenTest.start(), switch to the tab, and then use tap/started/open to
 * catch the intent a row starts. Sharing tests move between accounts with logOut() and
 * MainScreenTest.logInAs(), using shareFrom() to prepare a share in the cloud. Tests in which the
 * app restarts itself run the confirming click inside endsProcess(), which turns System.exit into
 * a caught exception. They then replay the launch with startAgain() and read the room list that
 * survives.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cloud.CloudServer;
import com.gl.GlPhoneInfo;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcIrCarrier;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.Activity.AboutUsAty;
import com.sylarex.thinkernewview.Activity.AccreditAty;
import com.sylarex.thinkernewview.Activity.BackUpAty;
import com.sylarex.thinkernewview.Activity.DataShareActivity;
import com.sylarex.thinkernewview.Activity.FeedbackAty;
import com.sylarex.thinkernewview.Activity.FirmwareUpdataActivity;
import com.sylarex.thinkernewview.Activity.HistoryActivity;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.NetWorkCheckAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GetPushMsgUtil;
import com.sylarex.thinkernewview.util.UploadUtilsAsync;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sylarex.thinkernewview.AppHost.app;
import static com.sylarex.thinkernewview.Started.click;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static com.sylarex.thinkernewview.Started.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab: its header and badges, data sharing, history, backup and restore, and the pages its rows open. */
@RunWith(AppTestRunner.class)
public class MoreTabTest {

	/**
	 * Some rows start their screen through the activity and others through the application, so
	 * both queues are emptied before the click. That keeps stale launches from being read as this
	 * row's.
	 */
	private static void tap(MainActivity main, int row) {
		shadowOf(main).clearNextStartedActivities();
		shadowOf(app()).clearNextStartedActivities();
		click(main, row);
	}

	/** The intent that tapping `row` on the More tab started. */
	private static Intent started(MainActivity main, int row) {
		tap(main, row);
		Intent next = shadowOf(main).getNextStartedActivity();
		// The activity's queue is checked first; the application's queue is used only when the
		// activity started nothing.
		return next != null ? next : shadowOf(app()).getNextStartedActivity();
	}

	/** The screen that tapping `row` on the More tab opened. */
	private static <T extends Activity> T open(MainActivity main, int row) {
		tap(main, row);
		// follow() builds the activity that main started last and hands it back already cast to
		// the caller's expected type.
		return AppHost.<T>follow(main).get();
	}

	private static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void logOut() {
		GlobalVariable.mUserHandle.userLogOut(false);
		AppHost.idle(300);
	}

	/** `sharer` shares this phone's data with `receiver` as the share screen does, then `receiver` is logged in. */
	private static void shareFrom(Activity screen, String sharer, String receiver) throws Exception {
		// Leaves the current account first, so the upload runs under the sharer's session. The
		// receiver is logged in last, so callers continue as the receiver.
		logOut();
		MainScreenTest.logInAs(sharer);
		// The true flag and the receiver's name make this upload the share that the share screen's
		// confirm button sends.
		new UploadUtilsAsync(screen, true, receiver).execute("");
		AppHost.waitFor(() -> toast().equals(text(R.string.text_share_succ)));
		logOut();
		MainScreenTest.logInAs(receiver);
	}

	private static List<String> roomNames() {
		List<String> names = new ArrayList<String>();
		for (RoomInfo room : GlobalVariable.mRoomsHandle.getRoomList()) {
			names.add(room.getRoomName());
		}
		return names;
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Runs `step`, in which the app ends its process; true when it called System.exit (stopped here). */
	private static boolean endsProcess(Runnable step) {
		// The replacement manager permits every check except exit. The empty checkPermission is
		// what lets the finally block install the previous manager again.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit");
			}
		});
		try {
			step.run();
			return false;
		} catch (RuntimeException e) {
			// The exit exception can arrive wrapped by the code that ran the click, so the whole
			// cause chain is searched. Any other runtime exception is rethrown unchanged.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof SecurityException && "System.exit".equals(t.getMessage())) {
					return true;
				}
			}
			throw e;
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** The old process is gone (its main screen destroyed); the app starts again as the launcher starts it. */
	private static MainActivity startAgain(ActivityController<MainActivity> old) throws Exception {
		// The old main screen is driven to destroy before start(null) runs. The new start
		// therefore logs no one in and sees only what was stored before the exit.
		old.pause().stop().destroy();
		return MainScreenTest.start(null).get();
	}

	/** The main screen closes before the share list that the More tab asks for on opening has come back. */
	@Test
	public void theShareListAnsweringAfterTheScreenClosedIsDropped() throws Exception {
		ActivityController<MainActivity> controller = MainScreenTest.start("13600000051");
		// The number of GetShareListUtilAsyn log lines is taken before the tab opens. The wait
		// below ends only when the late answer adds a new line after the screen is destroyed.
		int answers = ShadowLog.getLogsForTag("GetShareListUtilAsyn").size();
		click(controller.get(), R.id.more); // the tab asks 600 ms after it opens
		controller.pause().stop().destroy();
		AppHost.waitFor(() -> ShadowLog.getLogsForTag("GetShareListUtilAsyn").size() > answers);
	}

	@Test
	public void headerShowsTheAccountAndTheBadgesFollowGatewayAndCloud() throws Exception {
		String me = "13600000011", friend = "13600000012";
		// The alert is added before start, so the history dot can be lit as soon as the tab opens.
		CloudServer.addAlert(me, "Window opened");
		MainActivity main = MainScreenTest.start(me).get();
		AppHost.waitFor(() -> main.shareDataCount > 0);
		click(main, R.id.more);
		// 700 ms exceeds the 600 ms delay before the tab asks for its data, so the badges have
		// been fetched by now.
		AppHost.idle(700);
		assertEquals(me, textOf(main, R.id.tv_username));
		assertTrue(shown(main, R.id.his_warn));
		assertFalse("nobody shared with me", shown(main, R.id.share_num));
		assertFalse("no firmware waiting", shown(main, R.id.updata_num));

		logOut();
		// Logging out clears the user name shown in the header.
		assertEquals("", textOf(main, R.id.tv_username));
		shareFrom(main, friend, me);
		assertEquals(me, textOf(main, R.id.tv_username));
		// The "updatasharelist" broadcast makes the tab fetch the share list again. The badge then
		// counts the one share shareFrom made.
		main.sendBroadcast(new Intent("updatasharelist"));
		AppHost.waitFor(() -> shown(main, R.id.share_num));
		assertEquals("1", textOf(main, R.id.share_num));
	}

	@Test
	public void aReceivedShareReplacesMyRoomsWithTheSharersAndTheAppStartsAgain() throws Exception {
		String sharer = "13600000021", receiver = "sharing.receiver@example.com";
		ActivityController<MainActivity> controller = MainScreenTest.start(sharer);
		MainActivity main = controller.get();
		int sharersRoom = RoomTabTest.addRoom("Sharer's room", new byte[16]);
		click(main, R.id.more);
		DataShareActivity share = open(main, R.id.data_share);
		type(share, R.id.ed_share_num, receiver);
		click(share, R.id.click_share);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Sharing asks for confirmation in a dialog; its positive button sends the share, and the
		// success toast follows.
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> toast().equals(text(R.string.text_share_succ)));

		// the receiver, with rooms of its own on this phone
		logOut();
		MainScreenTest.logInAs(receiver);
		// The sharer's room is deleted on this phone and a room of the receiver is added. The
		// final room list can then only match if the share replaced the local rooms.
		GlobalVariable.mRoomsHandle.deleteOneRoom(sharersRoom);
		RoomTabTest.addRoom("Receiver's room", new byte[16]);
		DataShareActivity received = open(main, R.id.data_share);
		ListView list = (ListView) received.findViewById(R.id.share_list);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		// Each list item is the account name of whoever shared.
		assertEquals(sharer, list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
		// Accepting the share sets "adjustKey" asynchronously. The test waits for it, and
		// "get_share" is set with it.
		AppHost.waitFor(() -> GlobalVariable.settings.getBoolean("adjustKey", false));
		assertTrue(GlobalVariable.settings.getBoolean("get_share", false));
		AlertDialog restart = latestAlert();
		assertTrue(endsProcess(() -> {
			restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppHost.idle(1100);
		}));
		// Before exiting, the app launches the splash again from the share screen.
		Intent relaunch = shadowOf(received).getNextStartedActivity();
		assertEquals(SplansAty.class.getName(), relaunch.getComponent().getClassName());

		MainActivity next = startAgain(controller);
		assertEquals(Arrays.asList("Sharer's room"), roomNames());
		assertFalse(GlobalVariable.mSmartService.mApi.hasLogin());
		// The defaults are true, so these false values show that the restart wrote the flags down.
		// The next start logs out and asks for a login, as in MainScreenTest's received-share
		// test.
		assertFalse(GlobalVariable.settings.getBoolean("adjustKey", true));
		assertEquals(MoreLoginAty.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theShareListShowsWhoSharedAndADeletedShareLeavesIt() throws Exception {
		String me = "13600000031", sharer = "13600000032";
		MainActivity main = MainScreenTest.start(me).get();
		click(main, R.id.more);
		DataShareActivity none = open(main, R.id.data_share);
		// With nothing shared, the empty-state text shows and the list is hidden.
		AppHost.waitFor(() -> shown(none, R.id.text_no_share_show));
		assertFalse(shown(none, R.id.share_list));

		shareFrom(main, sharer, me);
		DataShareActivity share = open(main, R.id.data_share);
		ListView list = (ListView) share.findViewById(R.id.share_list);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(shown(share, R.id.share_list) && !shown(share, R.id.text_no_share_show));
		list.performItemClick(null, 0, 0);
		// In the share's dialog, the negative button deletes the share. The list empties and a
		// refetch of the tab's badge is broadcast.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
		AppHost.waitFor(() -> shown(share, R.id.text_no_share_show));
		assertEquals(0, list.getAdapter().getCount());
		assertTrue("the More tab refetches its badge",
				shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "updatasharelist".equals(i.getAction())));
		// Reopening the screen fetches the list again, which shows the deletion reached the cloud
		// and not just this screen.
		DataShareActivity after = open(main, R.id.data_share);
		AppHost.waitFor(() -> shown(after, R.id.text_no_share_show));
	}

	@Test
	public void sharingNeedsAPhoneNumberOrEmailAndALogin() throws Exception {
		MainActivity main = MainScreenTest.start("13600000041").get();
		click(main, R.id.more);
		DataShareActivity share = open(main, R.id.data_share);
		// Neither a bare number nor an incomplete address is accepted; both give the same toast.
		// The toast is reset on each pass, so each assertion reads its own click's toast.
		for (String target : new String[] {"12345", "friend@"}) {
			ShadowToast.reset();
			type(share, R.id.ed_share_num, target);
			click(share, R.id.click_share);
			assertEquals(target, text(R.string.text_no_phonemail_desc), toast());
		}
		// A well-formed address still fails after logout. This failure is an alert dialog with the
		// no-session text, not a toast.
		logOut();
		type(share, R.id.ed_share_num, "friend@example.com");
		click(share, R.id.click_share);
		assertEquals(text(R.string.text_login_no_session),
				((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
	}

	/** A received share's remotes were laid out on the sharer's phone: each key keeps its place and shape on this one. */
	@Test
	public void keysAreRescaledFromTheSharersScreenToThisOne() throws Exception {
		MainScreenTest.start(null);
		int room = RoomTabTest.addRoom("Den", new byte[16]);
		// The button is a custom remote with one key, "Power", at x 10, y 20, 100 wide and 40
		// high.
		GlobalVariable.mRoomsHandle.addRoomButton(room, new RoomButtonInfo(0, 0, RoomButtonTypeDefine.CUSTOM_RC, (byte) 7,
				"TV", false, "", false, (byte) 0, (byte) 0, new byte[16], (byte) 1, RcIrCarrier.CARRIER_38, false, null));
		int button = GlobalVariable.mRoomsHandle.getRoomButtonList(room).get(0).getRoomButtonId();
		GlobalVariable.mRoomsHandle.addOneRcKey(room, button, new RcKeyInfo(0, KeyCtlType.CTL_AUTO, "Power", 10, 20, 100,
				40, "", KeyCtlState.CTL_STATE_NOTHING));
		// the sharer's phone had twice this screen's size
		GlobalVariable.mDeviceHandle.glUpdatePhoneInfo(new GlPhoneInfo(GlobalVariable.SCREEN_WIDTH * 2,
				GlobalVariable.SCREEN_HEIGHT * 2, GlobalVariable.REALSCREEN_WIDTH * 2, GlobalVariable.REALSCREEN_HEIGHT * 2));
		// resetResolution() rescales every stored key from the stored phone's size to this
		// screen's. With the stored size doubled, each figure halves: 10,20,100,40 becomes
		// 5,10,50,20.
		GatherUtil.resetResolution();
		RcKeyInfo key = GlobalVariable.mRoomsHandle.getAllRcKeys(room, button).get(0);
		assertEquals("[5, 10, 50, 20]", Arrays.toString(new int[] {key.getKeyX(), key.getKeyY(), key.getKeyWidth(),
				key.getKeyHeight()}));
	}

	@Test
	public void aRestoreBringsBackTheBackedUpRooms() throws Exception {
		ActivityController<MainActivity> controller = MainScreenTest.start("13600000061");
		MainActivity main = controller.get();
		int study = RoomTabTest.addRoom("Study", new byte[16]);
		click(main, R.id.more);
		BackUpAty backup = open(main, R.id.data_save);
		click(backup, R.id.btn_backup);
		AppHost.waitFor(() -> toast().equals(text(R.string.text_remote_backup_success)));

		// After the backup, "Study" is deleted and "Garage" is added. The restored list must be
		// exactly ["Study"], so a restore that merged would fail.
		GlobalVariable.mRoomsHandle.deleteOneRoom(study);
		RoomTabTest.addRoom("Garage", new byte[16]);
		// a short file name beside the gateway's files (the restore used to throw on it)
		assertTrue(new File(app().getFilesDir(), "tmp").createNewFile());
		click(backup, R.id.btn_restore);
		AppHost.waitFor(() -> toast().equals(text(R.string.text_remote_restore_success)));
		AlertDialog restart = latestAlert();
		// The restart that follows a restore exits the process the same way accepting a share
		// does, relaunching the splash from the backup screen.
		assertTrue(endsProcess(() -> {
			restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppHost.idle(100);
		}));
		assertEquals(SplansAty.class.getName(), shadowOf(backup).getNextStartedActivity().getComponent().getClassName());
		startAgain(controller);
		assertEquals(Arrays.asList("Study"), roomNames());
	}

	@Test
	public void backupAndRestoreFailWithTheCodesMessages() throws Exception {
		MainActivity main = MainScreenTest.start(null).get();
		click(main, R.id.more);
		BackUpAty backup = open(main, R.id.data_save);
		click(backup, R.id.btn_backup);
		// Backing up without a login fails at once with a toast, without any wait.
		assertEquals(text(R.string.text_please_login), toast());
		MainScreenTest.logInAs("13600000071");
		// A newly made account has no backup stored, so its restore fails.
		click(backup, R.id.btn_restore);
		AppHost.waitFor(() -> toast().equals(text(R.string.text_remote_restore_fail)));
	}

	@Test
	public void historyListsTheUnreadMessagesTheDotCountedAndReadsThem() throws Exception {
		String me = "13600000081";
		CloudServer.addAlert(me, "Door opened");
		CloudServer.addSystemMessage("2", "New scenes to try", "");
		MainActivity main = MainScreenTest.start(me).get();
		// Both messages must be counted and the dot shown before the tab opens, so that opening
		// history can be seen to clear them.
		AppHost.waitFor(() -> main.shareDataCount >= 2 && shown(main, R.id.more_msg_warn));
		click(main, R.id.more);
		assertTrue(shown(main, R.id.his_warn));
		HistoryActivity history = open(main, R.id.data_history);
		// Opening history clears both the tab's history dot and the bottom bar's message dot.
		assertFalse(shown(main, R.id.his_warn) || shown(main, R.id.more_msg_warn));
		ListView list = (ListView) history.findViewById(R.id.page_list);
		List<Object> shownMessages = new ArrayList<Object>();
		AppHost.waitFor(() -> {
			shownMessages.clear();
			for (int i = 0; i < list.getCount(); i++) {
				shownMessages.add(list.getItemAtPosition(i));
			}
			return shownMessages.contains("Door opened") && shownMessages.contains("New scenes to try");
		});
		String[] unread = {null};
		// A fresh unread count is fetched from the cloud with type 7. The callback's result is
		// JSON, and its "total" must be 0 once history has read the messages.
		GetPushMsgUtil count = new GetPushMsgUtil(result -> unread[0] = result);
		count.settype(7);
		count.execute("");
		AppHost.waitFor(() -> unread[0] != null);
		assertEquals(0, new JSONObject(unread[0]).getInt("total"));
	}

	@Test
	public void feedbackAndHelpShowTheirPagesInTheWebView() throws Exception {
		MainActivity main = MainScreenTest.start(null).get();
		click(main, R.id.more);
		FeedbackAty feedback = open(main, R.id.feedback);
		// The feedback row loads its form page in the screen's web view and titles the bar
		// text_feedback.
		assertEquals("http://form.mikecrm.com/l9NGnb", shadowOf((WebView) feedback.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(text(R.string.text_feedback), textOf(feedback, R.id.view_bar_title));
		// The help row opens the same FeedbackAty class, which loads a different page under the
		// text_help title.
		FeedbackAty help = open(main, R.id.tianmao_help);
		assertEquals("http://www.vendor.example/soundboxtutorials/",
				shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(text(R.string.text_help), textOf(help, R.id.view_bar_title));
	}

	@Test
	public void eachPlainRowOpensItsScreen() throws Exception {
		MainActivity main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		click(main, R.id.more);
		// Backup and firmware update are checked only by the intent they start. The other three
		// rows are opened and their text is read.
		assertEquals(BackUpAty.class.getName(), started(main, R.id.data_save).getComponent().getClassName());
		assertEquals(FirmwareUpdataActivity.class.getName(), started(main, R.id.firmware_updata).getComponent().getClassName());
		NetWorkCheckAty check = open(main, R.id.network_check);
		String hostName = GlobalVariable.mDeviceHandle.getBindAndTempDevList().get(0).getDevName();
		// The network check lists the overall result, then one line per bound host in the form
		// "name: state"; here that is the single host bound above, reached locally.
		assertEquals(text(R.string.text_network_ok) + "\n" + hostName + ": " + text(R.string.text_local),
				textOf(check, R.id.page_text));
		AboutUsAty about = open(main, R.id.aboutUs);
		assertTrue(textOf(about, R.id.page_text).endsWith(GatherUtil.getAppversion(about)));
		AccreditAty accredit = open(main, R.id.security_rl);
		assertEquals(text(R.string.text_accredit_desc), textOf(accredit, R.id.page_text));
	}
}
