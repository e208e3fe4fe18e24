/*
 * Robolectric tests that drive the add-to-room flow from the main screen. startWithRoom binds a
 * host and makes a room, and openWizard taps the grid's last cell and follows the activity it
 * starts. pick, pickRow and back drive the wizard's pages by list position, and shown reads the
 * page on display. Tests check which page shows, what the lists hold and which button the room
 * gains; backOnGrid checks the returned result and the grid's count. The helpers share main,
 * wizard, wizardRun, host and roomId, so startWithRoom must run before openWizard.
 */
package com.sylarex.thinkernewview;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gl.DevInfo;
import com.gl.GlSlaveType;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.SimulatedHosts;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.RCFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding things to a room: from the room tab's add cell through RoomDeviceChooseAty's pages to the gateway. */
@RunWith(AppTestRunner.class)
public class AddToRoomTest {
	private MainActivity main;
	private ActivityController<RoomDeviceChooseAty> wizardRun;
	private RoomDeviceChooseAty wizard;
	private DevInfo host;
	private int roomId;

	/** From the start: host 1 bound and a room (bound to it, or to no host as the room screen leaves it). */
	private void startWithRoom(boolean bound) throws Exception {
		main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		host = GlobalVariable.mDeviceHandle.getBindAndTempDevList().get(0);
		roomId = RoomTabTest.addRoom("Living room", bound ? host.mDevMd5 : new byte[15]);
	}

	/** Taps the room grid's add cell and follows to the wizard it opens for request 96. */
	private void openWizard() throws Exception {
		Thread.sleep(500); // the grid takes no second tap within 500 ms
		shadowOf(main).clearNextStartedActivities();
		RCFragment page = RoomTabTest.page(main);
		// The add cell is the grid's last item: with two buttons and the add cell the count is 3,
		// so position 2 is tapped.
		RoomTabTest.tap(page, page.btnList.getAdapter().getItemCount() - 1);
		// Only the low 16 bits are compared, because a request started from a fragment carries the
		// fragment's index in the upper bits.
		assertEquals(96, shadowOf(main).peekNextStartedActivityForResult().requestCode & 0xffff);
		// wizardRun is kept so tests can later recreate or destroy the wizard.
		wizardRun = AppHost.follow(main);
		wizard = wizardRun.get();
		AppHost.idle(600); // the first page takes taps 500 ms after it shows
	}

	/**
	 * The wizard's pages sit in the shared GlobalVariable.mRemoteViewPager, so its current item is
	 * the page number the tests check.
	 */
	private static int shown() {
		return GlobalVariable.mRemoteViewPager.getCurrentItem();
	}

	private View page(int page) {
		// The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>,
		// so a page is found only once the pager has built it.
		return wizard.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.remote_viewpager + ":" + page).getView();
	}

	/** Picks `row` of the list `listId` on wizard page `page`. */
	private void pick(int page, int listId, int row) {
		((AdapterView<?>) page(page).findViewById(listId)).performItemClick(null, row, row);
		AppHost.idle(300);
	}

	/** From the start, the remote row and then the remote type at `position` in the type grid. */
	private void chooseRemoteType(int position) throws Exception {
		// Row 0 is the remote row, and page 1 holds the type grid.
		startWithRoom(true);
		openWizard();
		pickRow(0);
		pick(1, R.id.gridview, position);
	}

	private void pickRow(int row) {
		pick(0, R.id.room_device_choose_frg_listview, row);
	}

	private List<String> names(int page, int listId) {
		AdapterView<?> list = (AdapterView<?>) page(page).findViewById(listId);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(list.getAdapter().getItem(i).toString());
		}
		return names;
	}

	private void back() {
		wizard.onBackPressed();
		AppHost.idle(300);
	}

	private ArrayList<RoomButtonInfo> buttons() {
		return GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
	}

	private RoomButtonInfo added() {
		// The newest button is taken as the last in the room's list; on an empty list get throws.
		ArrayList<RoomButtonInfo> list = buttons();
		return list.get(list.size() - 1);
	}

	/** The gateway holds a new code-library button with this library code (frame head, key file, order, check). */
	private void assertCodeButton(RcSubtype subtype, String name, Object... code) {
		RoomButtonInfo button = added();
		assertEquals(RoomButtonTypeDefine.DB_CODE_RC, button.getRoomButtonType());
		assertEquals(subtype.ordinal(), button.getRoomButtonSubtype());
		assertEquals(name, button.getRoomButtonName());
		RcCodeInfo info = button.getRoomButtonRcCodeInfo();
		// The expected values are compared as one list, in the order model, key file, key
		// sequence, rules.
		assertEquals(Arrays.asList(code), Arrays.asList(info.mRcCodeModel, info.mRcCodeKeyFile,
				info.mRcCodeKeySequence, info.mRcCodeRules));
	}

	/** The wizard returned its result to the main screen: the room grid shows `count` buttons and the add cell. */
	private void backOnGrid(int resultCode, int count) {
		// The wizard must already be finishing with this result code before Started.returnTo hands
		// the result to the main screen.
		assertTrue(wizard.isFinishing());
		assertEquals(resultCode, shadowOf(wizard).getResultCode());
		Started.returnTo(main, wizard);
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.btn_list);
		// The add cell is counted too, hence count + 1.
		assertEquals(count + 1, grid.getAdapter().getItemCount());
	}

	@Test
	public void rowsFollowTheBuildAndEachOpensItsPage() throws Exception {
		startWithRoom(true);
		openWizard();
		assertEquals(Arrays.asList(Started.text(R.string.room_device_choose_remote),
				Started.text(R.string.room_device_choose_fb1), Started.text(R.string.room_device_choose_RF),
				Started.text(R.string.text_door_lock), Started.text(R.string.copy_from_other_room),
				Started.text(R.string.text_wifi_socket), Started.text(R.string.text_scene_remote),
				Started.text(R.string.text_curtain_remote), Started.text(R.string.text_tem_control)),
				names(0, R.id.room_device_choose_frg_listview));
		// Pairs of list row and wizard page. Rows do not map to pages in order, e.g. row 5 opens
		// page 3. Row 2 is left out because it adds a button and finishes the wizard.
		int[][] rowToPage = {{0, 1}, {1, 2}, {3, 6}, {4, 7}, {5, 3}, {6, 10}, {7, 11}, {8, 12}};
		for (int[] step : rowToPage) {
			pickRow(step[0]);
			assertEquals("row " + step[0], step[1], shown());
			back();
			assertEquals(0, shown());
		}
	}

	@Test
	public void withoutTheDoorLockRowTheLaterRowsStillOpenTheirOwnPages() throws Exception {
		// The flag is global, so the finally block restores it for the tests that follow.
		GlobalVariable.IS_RELEASE_DOOR_LOCK = false;
		try {
			startWithRoom(true);
			openWizard();
			// With the door-lock row gone, each later row moves up one but keeps its page, e.g.
			// row 3 now opens copy page 7, which row 4 opened before.
			int[][] rowToPage = {{3, 7}, {4, 3}, {5, 10}, {6, 11}, {7, 12}};
			for (int[] step : rowToPage) {
				pickRow(step[0]);
				assertEquals("row " + step[0], step[1], shown());
				back();
			}
		} finally {
			GlobalVariable.IS_RELEASE_DOOR_LOCK = true;
		}
	}

	/** Turned, the wizard is made again from its saved state: its pages still lead on. */
	@Test
	public void aTurnedWizardStillListsTheBrands() throws Exception {
		startWithRoom(true);
		openWizard();
		pickRow(0);
		// recreate rebuilds the activity as a rotation would, and the new instance replaces wizard
		// so later picks use it.
		wizard = wizardRun.recreate().get();
		AppHost.idle(600);
		pick(1, R.id.gridview, 1);
		assertEquals(4, shown());
		assertEquals(Arrays.asList("Alpha", "Beta"), names(4, R.id.page_list));
	}

	@Test
	public void aRoomWithoutItsHostOnlyOpensTheWifiSocketPage() throws Exception {
		startWithRoom(false);
		openWizard();
		// Rows 0, 2 and 4 (remote, RF key and copy) each stay on page 0, show the unbound-host
		// toast and add nothing.
		for (int row : new int[] {0, 2, 4}) {
			pickRow(row);
			assertEquals(0, shown());
			assertEquals(Started.text(R.string.text_room_ubind_host), Started.toast());
		}
		assertTrue(buttons().isEmpty());
		// Row 5, the Wi-Fi socket, still opens page 3 without the room's host.
		pickRow(5);
		assertEquals(3, shown());
	}

	@Test
	public void rfRowAddsAKeyButtonThatTheRoomGridShows() throws Exception {
		startWithRoom(true);
		openWizard();
		pickRow(2);
		RoomButtonInfo key = added();
		assertEquals(RoomButtonTypeDefine.KEY, key.getRoomButtonType());
		assertEquals(RcSubtype.RC_SUBTYPE_RESERVE.ordinal(), key.getRoomButtonSubtype());
		assertEquals(Started.text(R.string.text_key), key.getRoomButtonName());
		backOnGrid(1, 1);
	}

	@Test
	public void eachDevicePageAddsAButtonForTheChosenDevice() throws Exception {
		startWithRoom(true);
		GlobalVariable.mDeviceHandle.addDev(3); // the Wi-Fi plug found with host 1
		for (GlSlaveType type : new GlSlaveType[] {GlSlaveType.MACRO_KEY_1, GlSlaveType.CURTAIN, GlSlaveType.AC_PANEL}) {
			// Adds a macro key, a curtain and a thermostat panel slave on host 1; the table below
			// expects them as slave ids 4, 5 and 6.
			GlobalVariable.mSlaveHandle.thinkerAddSlave(host.getDevId(), type);
		}
		AppHost.idle(500);
		// row, page, name listed, button type, slave id
		Object[][] kinds = {{1, 2, "Wall switch", RoomButtonTypeDefine.FEEDBACK_SWITCH, 3},
				{3, 6, "Door lock", RoomButtonTypeDefine.DOORLOCK, 2},
				{5, 3, "Wi-Fi plug", RoomButtonTypeDefine.WIFI_PLUG, 0},
				{6, 10, "MACRO_KEY_1 4", RoomButtonTypeDefine.ONE_KEY_MACRO, 4},
				{7, 11, "CURTAIN 5", RoomButtonTypeDefine.FEEDBACK_CURTAIN, 5},
				{8, 12, "AC_PANEL 6", RoomButtonTypeDefine.AC_PANEL, 6}};
		for (int i = 0; i < kinds.length; i++) {
			// Each pass opens a new wizard from the grid, since the previous one finished on
			// adding its button.
			openWizard();
			pickRow((Integer) kinds[i][0]);
			int page = (Integer) kinds[i][1];
			// Each device page lists only the matching device, which row 0 then picks.
			assertEquals(Arrays.asList(kinds[i][2]), names(page, R.id.page_list));
			pick(page, R.id.page_list, 0);
			RoomButtonInfo button = added();
			assertEquals(kinds[i][2], button.getRoomButtonName());
			assertEquals(kinds[i][3], button.getRoomButtonType());
			// The slave id is stored as a byte, so the expected Integer is narrowed before
			// comparing.
			assertEquals(((Integer) kinds[i][4]).byteValue(), button.getRoomButtonSlaveId());
			// The grid grows by one on each pass, so it holds i + 1 buttons after pass i.
			backOnGrid(1, i + 1);
			// only the thermostat panel gets keys (its quick keys) when the grid takes it in
			assertEquals(i == 5 ? 4 : 0, GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId,
					button.getRoomButtonId()).size() + GlobalVariable.mRoomsHandle.getAllRcKeys(roomId,
					button.getRoomButtonId()).size());
		}
		assertEquals(2, buttons().get(0).getRoomButtonSubtype()); // the wall switch's two switches
		// The third button, the Wi-Fi plug, carries the mDevMd5 of SimulatedHosts.HOSTS entry 2.
		assertArrayEquals(SimulatedHosts.HOSTS.get(2).mDevMd5, buttons().get(2).getRoomButtonDevMd5());
	}

	@Test
	public void copyFromAnotherRoomCopiesTheButtonWithItsQuickKeys() throws Exception {
		startWithRoom(true);
		int bedroom = RoomTabTest.addRoom("Bedroom", host.mDevMd5);
		// A fan remote goes straight into the other room's store; the quick key below goes to
		// button id 1, the id this first button is expected to get.
		GlobalVariable.mRoomsHandle.addRoomButton(bedroom, new RoomButtonInfo(0, 0, RoomButtonTypeDefine.CUSTOM_RC,
				(byte) RcSubtype.RC_SUBTYPE_FAN.ordinal(), "Fan", false, "", false, (byte) 0, (byte) 0, new byte[16],
				(byte) 1, RcIrCarrier.CARRIER_38, false, new RcCodeInfo("null", 0, 0, "null")));
		GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(bedroom, 1, new QuickKeyInfo(0, (byte) 1, "Power",
				(byte) 0, (byte) 0));
		openWizard();
		pickRow(4);
		// The copy page lists other rooms' buttons as room name, a dash and button name.
		assertEquals(Arrays.asList("Bedroom - Fan"), names(7, R.id.page_list));
		pick(7, R.id.page_list, 0);
		RoomButtonInfo copy = added();
		assertEquals("Fan", copy.getRoomButtonName());
		assertEquals(RoomButtonTypeDefine.CUSTOM_RC, copy.getRoomButtonType());
		assertEquals("Power", GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, copy.getRoomButtonId())
				.get(0).getQuickKeyName());
		// The copy path returns result code 10, while the other add paths return 1.
		backOnGrid(10, 1);
		assertEquals(1, GlobalVariable.mRoomsHandle.getRoomButtonList(bedroom).size());
	}

	@Test
	public void remoteTypeGridLeadsToMatchBrandListOrAButton() throws Exception {
		chooseRemoteType(0);
		// Type 0 opens the smart-match page 8, and back returns to the type grid on page 1.
		assertEquals(8, shown());
		back();
		assertEquals(1, shown());
		pick(1, R.id.gridview, 1);
		assertEquals(4, shown());
		assertEquals(Arrays.asList("Alpha", "Beta"), names(4, R.id.page_list));
		back();
		assertTrue(buttons().isEmpty());
		// Type 4, the curtain, adds a custom remote named from mRemoteNameArray straight away and
		// finishes the wizard.
		pick(1, R.id.gridview, 4);
		RoomButtonInfo curtain = added();
		assertEquals(RoomButtonTypeDefine.CUSTOM_RC, curtain.getRoomButtonType());
		assertEquals(RcSubtype.RC_SUBTYPE_CURTAIN.ordinal(), curtain.getRoomButtonSubtype());
		assertEquals(GlobalVariable.mRemoteNameArray[4], curtain.getRoomButtonName());
		backOnGrid(1, 1);
	}

	@Test
	public void aModelFromTheBrandListBecomesACodeLibraryButton() throws Exception {
		chooseRemoteType(1);
		pick(4, R.id.page_list, 0);
		// Picking brand row 0 keeps page 4 but relists it with that brand's models.
		assertEquals(Arrays.asList("TV-A1", "TV-A2"), names(4, R.id.page_list));
		pick(4, R.id.page_list, 1);
		assertCodeButton(RcSubtype.RC_SUBTYPE_TV_CODE, "Alpha", "20DF", 2, 1, "sum");
		backOnGrid(1, 1);
	}

	@Test
	public void smartMatchFindsTheHeardRemoteInTheLibraryAndAddsIt() throws Exception {
		chooseRemoteType(0);
		// After 2.5 s of idling the match has moved to result page 9, and matchHostId holds the
		// host that did the listening.
		AppHost.idle(2500);
		assertEquals(9, shown());
		assertEquals(Arrays.asList("Air conditioner code 1"), names(9, R.id.page_list));
		assertEquals(host.getDevId(), GlobalVariable.matchHostId);
		pick(9, R.id.page_list, 0);
		assertCodeButton(RcSubtype.RC_SUBTYPE_AIR_CODE, "Air conditioner", "B24D", 1001, 1, "sum");
		backOnGrid(1, 1);
	}

	/** The wizard closes right after the match is heard, before its result page is told to reload. */
	@Test
	public void closingRightAfterTheMatchIsHeardIsQuiet() throws Exception {
		chooseRemoteType(0);
		// waitFor returns as soon as page 9 shows, so the wizard is destroyed while work queued
		// after the match is still pending; the test passes if the idle that follows throws
		// nothing.
		AppHost.waitFor(() -> shown() == 9);
		wizardRun.pause().stop().destroy();
		AppHost.idle(600);
	}

	/** The match runs again on each visit to its page, and a failure asks once whether to retry. */
	@Test
	public void aSignalNotInTheLibraryFailsAndConfirmMatchesAgain() throws Exception {
		// put returns host 1's previous signal, which is kept so the finally block can restore it.
		String heard = SimulatedHosts.SIGNALS.put(1, "B24D011918"); // wrong check byte
		try {
			chooseRemoteType(0);
			// Going back and picking type 0 again starts a new match on the changed signal.
			back();
			pick(1, R.id.gridview, 0);
			AppHost.idle(2500);
			assertEquals(8, shown());
			assertEquals(1, ShadowDialog.getShownDialogs().size());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(Started.text(R.string.text_intelligentmatch_fail), ((TextView) dialog
					.findViewById(R.id.custom_dialog_message)).getText().toString());
			// The right signal is restored before confirming, so the retried match succeeds and
			// page 9 shows.
			SimulatedHosts.SIGNALS.put(1, heard);
			dialog.findViewById(R.id.custom_dialog_positive).performClick();
			AppHost.idle(2500);
			assertEquals(9, shown());
		} finally {
			SimulatedHosts.SIGNALS.put(1, heard);
		}
	}

	@Test
	public void anotherWayCancelsTheMatchAndListsTheBrands() throws Exception {
		chooseRemoteType(0);
		// rl_add_other_way on the match page cancels the match and moves to the brand list.
		page(8).findViewById(R.id.rl_add_other_way).performClick();
		AppHost.idle(2500);
		assertEquals(4, shown());
		for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) {
			assertFalse(sent.getAction().equals("onSmartMatchResponse")); // the host stopped listening
		}
		assertEquals(Arrays.asList("Eta", "Zeta"), names(4, R.id.page_list));
		SectionIndexer index = (SectionIndexer) ((ListView) page(4).findViewById(R.id.page_list)).getAdapter();
		// The brand adapter is a SectionIndexer with one section per first letter here, so section
		// 1, "Z", starts at row 1.
		assertArrayEquals(new Object[] {"E", "Z"}, index.getSections());
		assertEquals(1, index.getPositionForSection(1));
	}
}
