/*
 * Robolectric tests drive room management end to end by clicking through More, then the room
 * manager, then the room add or edit screen, and checking both the screens and the rooms and
 * buttons held in GlobalVariable.mRoomsHandle. Each test starts with started(), which binds host
 * 1. The helpers below open screens and feed results back (open, openRow, pick, name, crop), put
 * rooms, buttons and devices straight into the gateway (room, button, device), and read views or
 * draw pictures (text, row, shows, jpeg, center, near). Screens must be reached in order, and a
 * finished screen is handed back with Started.returnTo before its caller is checked. Picture
 * checks compare sampled pixels within a colour tolerance, not exact values.
 */
package com.sylarex.thinkernewview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.gl.SimulatedHosts;
import com.sylarex.thinkernewview.Activity.DefaultPhoto;
import com.sylarex.thinkernewview.Activity.RoomAddAty;
import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.sylarex.thinkernewview.data.ImageAdapter2;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sylarex.thinkernewview.AppHost.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More tab → room management: the room list, adding and editing a room, its pickers and pictures. */
@RunWith(AppTestRunner.class)
public class RoomManagementTest {

	@Test
	public void addedRoomIsStoredListedAndShownInTheRoomTab() throws Exception {
		MainActivity main = started();
		RoomManagerAty manager = manager(main);
		// After a fresh start there are no rooms, so the manager shows its empty page.
		assertEquals(View.VISIBLE, manager.findViewById(R.id.page_empty).getVisibility());
		RoomAddAty add = open(manager, R.id.view_bar_right_text);
		// The bar's right text on the manager opens the add screen in new-room mode.
		assertEquals(RoomAddAty.TYPE_NEW, add.type);
		name(add, "Living room");
		// pick returns the rows the picker listed before the tap: only host 1 is offered, then the
		// IR picker lists host and relay, and row 1 picks the relay.
		assertEquals(Arrays.asList("Thinker"), pick(add, R.id.item_host, 0));
		assertEquals(Arrays.asList("Thinker", "Relay"), pick(add, R.id.item_irdevice, 1));
		pick(add, R.id.item_envdevice, 0);
		assertEquals("Relay", text(add, R.id.item_tv_irdev));
		assertEquals("Thinker", text(add, R.id.item_tv_envdev));
		// Saving finishes the add screen, and its result is handed back so the manager can show
		// the new room.
		add.findViewById(R.id.view_bar_right_text).performClick();
		assertTrue(add.isFinishing());
		Started.returnTo(manager, add);

		// The stored record carries the host's MD5, IR and RF device id 1, temperature/humidity
		// device id 0 from env row 0, and a set camera flag.
		RoomInfo room = GlobalVariable.mRoomsHandle.getRoomList().get(0);
		assertEquals("Living room", room.getRoomName());
		assertArrayEquals(host(0).getDevMd5(), room.getHostDevMd5());
		assertEquals(1, room.getIrDevId());
		assertEquals(1, room.getRfDevId());
		assertEquals(0, room.getTempHumDevId());
		assertTrue(room.mHasCamera);
		assertEquals("Living room", text(row(manager, R.id.page_list, 0), R.id.room_name));
		// The manager's result code is 10001 after an add, an edit or a delete, as the other tests
		// also check.
		assertEquals(10001, shadowOf(manager).getResultCode());
		assertEquals("Thinker", text(openRow(manager, 0), R.id.item_tv_envdev));
		// Backing out to the main screen, the room tab must show the name somewhere in its view
		// tree, which shows() searches.
		Started.back(manager);
		Started.returnTo(main, manager);
		assertTrue(shows(main.findViewById(R.id.room_frg), "Living room"));
	}

	@Test
	public void editingRenamesAndTogglesTheCameraButKeepsTheCameraUid() throws Exception {
		MainActivity main = started();
		// A non-empty UID makes room() store the room with a camera, so the edit intent carries
		// HasCamera true.
		int id = room("Study", "CAM-UID-7");
		RoomManagerAty manager = manager(main);
		RoomAddAty edit = openRow(manager, 0);
		assertEquals(RoomAddAty.TYPE_EDIT, edit.getIntent().getIntExtra("TYPE", 0));
		assertEquals(id, edit.getIntent().getIntExtra("ROOM_ID", 0));
		assertTrue(edit.getIntent().getBooleanExtra("HasCamera", false));
		assertEquals("Thinker", text(edit, R.id.item_tv_host));
		// Edit mode hides the save button; the checks below read the gateway right after each
		// change, with no save step.
		assertEquals(View.GONE, edit.findViewById(R.id.view_bar_right_text).getVisibility());

		name(edit, "Reading room");
		assertEquals("Reading room", stored(id).getRoomName());
		assertEquals("CAM-UID-7", stored(id).getCameraUID());
		assertEquals(1, stored(id).mCameraType);
		// The camera toggle clears only the flag; the UID and camera type stay stored.
		edit.findViewById(R.id.camera_btn).performClick();
		assertFalse(stored(id).mHasCamera);
		assertEquals("CAM-UID-7", stored(id).getCameraUID());
		// The left bar button closes the edit screen with result code 9.
		edit.findViewById(R.id.view_bar_left).performClick();
		assertEquals(9, shadowOf(edit).getResultCode());
		Started.returnTo(manager, edit);
		assertEquals(10001, shadowOf(manager).getResultCode());
	}

	@Test
	public void newHostDropsTheRoomsSwitchSceneAndCurtainButtons() throws Exception {
		MainActivity main = started();
		// Binding device 2 adds a second host, "Thinker mini", at index 1 of the bound list.
		GlobalVariable.mDeviceHandle.addDev(2);
		AppHost.idle(500);
		int id = room("Hall", "");
		File picture = new File(app().getFilesDir(), "switch.jpg");
		picture.createNewFile();
		// Five buttons with orders 0 to 4; only the feedback switch gets a picture file.
		button(id, 0, RoomButtonTypeDefine.KEY, "Bell", null);
		button(id, 1, RoomButtonTypeDefine.FEEDBACK_SWITCH, "Lights", picture.getPath());
		button(id, 2, RoomButtonTypeDefine.STATIC_RC, "TV", null);
		button(id, 3, RoomButtonTypeDefine.ONE_KEY_MACRO, "Evening", null);
		button(id, 4, RoomButtonTypeDefine.FEEDBACK_CURTAIN, "Curtain", null);
		RoomAddAty edit = openRow(manager(main), 0);

		// Picking row 1 of the host picker moves the room to the second host, which also becomes
		// its IR device.
		assertEquals(Arrays.asList("Thinker", "Thinker mini"), pick(edit, R.id.item_host, 1));
		assertArrayEquals(host(1).getDevMd5(), stored(id).getHostDevMd5());
		assertEquals("Thinker mini", text(edit, R.id.item_tv_irdev));
		List<String> left = new ArrayList<>();
		for (RoomButtonInfo button : GlobalVariable.mRoomsHandle.getRoomButtonList(id)) {
			left.add(button.mRoomButtonOrder + " " + button.getRoomButtonName());
		}
		// Only the key and static RC buttons are left, and TV moves from order 2 to order 1, so
		// the orders stay 0 and 1.
		assertEquals(Arrays.asList("0 Bell", "1 TV"), left);
		// The removed switch's picture file is deleted with it.
		assertFalse(picture.exists());
	}

	@Test
	public void deletingARoomRemovesItAndItsPicture() throws Exception {
		MainActivity main = started();
		int kitchen = room("Kitchen", "");
		room("Bedroom", "");
		// A room's own picture lives in the files dir as room_<id>.jpg.
		File picture = new File(app().getFilesDir(), "room_" + kitchen + ".jpg");
		picture.createNewFile();
		RoomManagerAty manager = manager(main);
		// Row 0 is Kitchen, the first room added, since room() gives each new room the next order.
		row(manager, R.id.page_list, 0).findViewById(R.id.room_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirmation text is the room_delete_confirm string with the room name filled in.
		assertEquals(manager.getString(R.string.room_delete_confirm, "Kitchen"), text(dialog.findViewById(R.id.custom_dialog_message)));
		dialog.findViewById(R.id.custom_dialog_positive).performClick();
		// Time for the delete to reach the gateway and the list to reload.
		AppHost.idle(300);

		assertEquals(1, GlobalVariable.mRoomsHandle.getRoomList().size());
		assertEquals("Bedroom", text(row(manager, R.id.page_list, 0), R.id.room_name));
		assertFalse(picture.exists());
		assertEquals(10001, shadowOf(manager).getResultCode());
	}

	/** Sensors found on the LAN next to host 1, bound; the list is put back afterwards. */
	@Test
	public void pm25AndCoPickersOfferOnlyTheirKindOfSensor() throws Exception {
		// A copy of the host list, so that the finally block can drop the two devices added here.
		List<DevInfo> hosts = new ArrayList<>(SimulatedHosts.HOSTS);
		SimulatedHosts.HOSTS.add(device(4, "PM2.5 sensor", GlDevType.GL_DEV_PM25));
		SimulatedHosts.HOSTS.add(device(5, "CO sensor", GlDevType.GL_DEV_COGAS));
		try {
			MainActivity main = started();
			// Ids 4 and 5 match the devices added above, so both sensors become bound.
			GlobalVariable.mDeviceHandle.addDev(4);
			GlobalVariable.mDeviceHandle.addDev(5);
			AppHost.idle(500);
			RoomAddAty add = open(manager(main), R.id.view_bar_right_text);
			assertEquals(Arrays.asList("PM2.5 sensor"), pick(add, R.id.item_pm25device, 0));
			assertEquals("PM2.5 sensor", text(add, R.id.item_tv_pm25dev));
			assertEquals(Arrays.asList("CO sensor"), pick(add, R.id.item_coagsdevice, 0));
			assertEquals("CO sensor", text(add, R.id.item_tv_coagsdev));
			// The host picker also lists the PM2.5 sensor, as a second entry after host 1.
			assertEquals(Arrays.asList("Thinker", "PM2.5 sensor"), pick(add, R.id.item_host, 1));
		} finally {
			// retainAll keeps only the devices in the copy, so the host list is restored even when
			// an assertion fails.
			SimulatedHosts.HOSTS.retainAll(hosts);
		}
	}

	@Test
	public void defaultPhotoReturnsTheTappedPictureWhichTheEditedRoomKeeps() throws Exception {
		MainActivity main = started();
		int id = room("Nursery", "");
		// An existing room photo, which choosing a built-in picture must delete.
		File photo = new File(app().getFilesDir(), "room_" + id + ".jpg");
		photo.createNewFile();
		RoomAddAty edit = openRow(manager(main), 0);
		DefaultPhoto photos = open(edit, R.id.app_photo);
		AbsListView grid = (AbsListView) photos.findViewById(R.id.grid_view);
		// The default-photo grid offers nine built-in pictures; row 3 is labelled "Bedroom 3".
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("Bedroom 3", text(grid.getAdapter().getView(3, null, grid), R.id.name));
		// Tapping position 3 closes the screen with result code 86 and the position as an extra.
		grid.performItemClick(null, 3, 3);
		assertEquals(86, shadowOf(photos).getResultCode());
		assertEquals(3, shadowOf(photos).getResultIntent().getIntExtra("position", -1));
		Started.returnTo(edit, photos);

		// Position 3 is stored as picture path "sys3" and picture id 4, which is the position plus
		// one.
		assertEquals("sys3", stored(id).getPicturePath());
		assertEquals(4, stored(id).getRoomPictureId());
		assertFalse(photo.exists());
		// The edit screen's background is now a bitmap.
		assertTrue(edit.findViewById(R.id.room_bg).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void galleryPhotoIsCroppedAndStoredAsTheNewRoomsPicture() throws Exception {
		MainActivity main = started();
		RoomAddAty add = open(manager(main), R.id.view_bar_right_text);
		name(add, "Garden");
		pick(add, R.id.item_host, 0);
		// The picked image is a solid blue 640×480 JPEG in the cache dir.
		File picked = jpeg(new File(app().getCacheDir(), "picked.jpg"), Color.BLUE);
		add.findViewById(R.id.gallary_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		// The gallery button asks for a picture with Crop's pick request code.
		assertEquals(Crop.REQUEST_PICK, pick.requestCode);
		File cropped = crop(add, pick.intent, Uri.fromFile(picked));
		add.findViewById(R.id.view_bar_right_text).performClick();

		RoomInfo room = GlobalVariable.mRoomsHandle.getRoomList().get(0);
		// An empty picture path together with a room_<id>.jpg file marks a room with its own
		// photo.
		assertEquals("", room.getPicturePath());
		File stored = new File(app().getFilesDir(), "room_" + room.getRoomId() + ".jpg");
		// The stored file is non-empty and under 51 KB, and the crop output is deleted.
		assertTrue(stored.length() > 0 && stored.length() < 51 * 1024);
		assertFalse(cropped.exists());
		// The stored picture must still be about blue at pixel (5, 5).
		assertTrue(near(Color.BLUE, BitmapFactory.decodeFile(stored.getPath()).getPixel(5, 5)));
	}

	@Test
	public void capturedPhotoNeedsBothPermissionsAndBecomesTheEditedRoomsPicture() throws Exception {
		MainActivity main = started();
		int id = room("Porch", "");
		RoomAddAty edit = openRow(manager(main), 0);
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		edit.findViewById(R.id.capture_photo).performClick();
		// Both permissions are asked for in a single request.
		assertArrayEquals(permissions, shadowOf(edit).getLastRequestedPermission().requestedPermissions);
		// With request code 1 and both denied, the screen shows the text_jurisdiction toast.
		edit.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(edit.getString(R.string.text_jurisdiction), Started.toast());

		shadowOf(app()).grantPermissions(permissions);
		// new int[2] holds two zeros, which equal PERMISSION_GRANTED, so this time the camera
		// starts.
		edit.onRequestPermissionsResult(1, permissions, new int[2]);
		ShadowActivity.IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture output is a content Uri, not a file Uri.
		assertEquals("content", shot.getScheme());
		// A camera answer has no data Intent, so crop() receives null.
		crop(edit, capture.intent, null);

		assertEquals("", stored(id).getPicturePath());
		assertTrue(new File(app().getFilesDir(), "room_" + id + ".jpg").length() > 0);
	}

	@Test
	public void nameAndHostMistakesAreRefused() throws Exception {
		MainActivity main = started();
		RoomAddAty add = open(manager(main), R.id.view_bar_right_text);
		// Saving with no name shows the blank-name dialog and keeps the screen open.
		add.findViewById(R.id.view_bar_right_text).performClick();
		assertEquals(add.getString(R.string.text_room_name_blank), text(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message)));
		assertFalse(add.isFinishing());

		shadowOf(add).clearNextStartedActivities();
		// Without a host, the IR and environment pickers refuse with a toast and start nothing.
		add.findViewById(R.id.item_irdevice).performClick();
		add.findViewById(R.id.item_envdevice).performClick();
		assertEquals(add.getString(R.string.text_choose_host_first), Started.toast());
		assertNull(shadowOf(add).getNextStartedActivity());

		// An empty name opens a refusal dialog titled text_name_no_empty.
		Dialog input = name(add, "");
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals(add.getString(R.string.text_name_no_empty), text(refused.findViewById(R.id.custom_dialog_title)));
		refused.findViewById(R.id.custom_dialog_positive).performClick();
		// Dismissing the refusal leaves the input dialog open for another try.
		assertTrue(input.isShowing());
		// 25 letters are refused as too long and leave the name empty; the 24 letters below are
		// accepted.
		name(add, "abcdefghijklmnopqrstuvwxy");
		assertEquals(add.getString(R.string.text_input_too_long), text(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)));
		assertEquals("", text(add, R.id.item_tv_name_context));
		name(add, "abcdefghijklmnopqrstuvwx");
		assertEquals("abcdefghijklmnopqrstuvwx", text(add, R.id.item_tv_name_context));
	}

	/**
	 * ImageAdapter and ImageAdapter2 draw the same tiles: a built-in picture, the room's photo, or the example (also
	 * for a photo that is no picture); handed over as views, the tiles show the same.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageAdapterTilesShowEachRoomsPicture() throws Exception {
		started();
		BaseAdapter adapter = new ImageAdapter(app(), tileRooms());
		// ImageAdapter draws on its own thread, so the test waits for its eight log lines before
		// reading tiles.
		waitForTheDrawingThread(8);
		assertTiles(adapter);
		// A second adapter built from the first one's tile views must show the same pictures.
		assertTiles(new ImageAdapter(app(), tiles(adapter)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageAdapter2TilesShowEachRoomsPicture() throws Exception {
		started();
		BaseAdapter adapter = new ImageAdapter2(app(), tileRooms());
		assertTiles(adapter);
		assertTiles(new ImageAdapter2(app(), tiles(adapter)));
	}

	/** Past the first five rooms, a tile shown before ImageAdapter's thread has drawn it is drawn then. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageAdapterShowsARoomItsThreadHasNotDrawnYet() throws Exception {
		started();
		// Seven rooms, so position 6 is past the first five.
		for (int i = 1; i <= 7; i++) {
			room("Room " + i, "");
		}
		Gallery gallery = new Gallery(app());
		ImageAdapter adapter = new ImageAdapter(app(), GlobalVariable.mRoomsHandle.getRoomList());
		adapter.setSelectItem(6);
		// The tile is asked for straight away, before the drawing thread has reached it.
		View tile = adapter.getView(6, null, gallery);
		Bitmap drawn = ((BitmapDrawable) tile.getBackground()).getBitmap();
		// Sampled at the same point as assertTiles, the tile shows the example picture.
		assertTrue(near(center(BitmapFactory.decodeResource(app().getResources(), R.drawable.room_img_example)),
				drawn.getPixel(drawn.getWidth() / 2, (drawn.getHeight() - 60) / 2)));
		// With 0, only the end of the drawing thread is awaited, so it does not run on past this
		// test.
		waitForTheDrawingThread(0);
	}

	/** Waits until ImageAdapter's thread has drawn the tiles again (it logs each one: `logged` in all) and is gone. */
	private static void waitForTheDrawingThread(int logged) throws Exception {
		// logged 0 skips the count of "xxx" log lines; any stack frame naming ImageAdapter means
		// its thread is still running.
		AppHost.waitFor(() -> (logged == 0 || ShadowLog.getLogsForTag("test").stream().filter(l -> l.msg.startsWith("xxx")).count() == logged)
				&& Thread.getAllStackTraces().values().stream().noneMatch(t -> Arrays.toString(t).contains("ImageAdapter")));
	}

	private static ImageView[] tiles(BaseAdapter adapter) {
		// getItem hands back each tile view, so the views can seed a second adapter.
		ImageView[] tiles = new ImageView[adapter.getCount()];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = (ImageView) adapter.getItem(i);
		}
		return tiles;
	}

	private static List<RoomInfo> tileRooms() throws Exception {
		// Bedroom uses built-in picture "sys2"; changeRoomAttr writes the changed path back to the
		// gateway.
		RoomInfo bedroom = stored(room("Bedroom", ""));
		bedroom.mPicturePath = "sys2";
		GlobalVariable.mRoomsHandle.changeRoomAttr(bedroom);
		// Garden gets a red JPEG, Hall no file, and Loft a file of text bytes that does not
		// decode, so both fall back to the example picture.
		jpeg(new File(app().getFilesDir(), "room_" + room("Garden", "") + ".jpg"), Color.RED);
		room("Hall", "");
		Files.write(new File(app().getFilesDir(), "room_" + room("Loft", "") + ".jpg").toPath(), "no picture".getBytes());
		return GlobalVariable.mRoomsHandle.getRoomList();
	}

	private static void assertTiles(BaseAdapter adapter) {
		// Four tiles, in the order tileRooms made them and sources lists them.
		assertEquals(4, adapter.getCount());
		ViewGroup gallery = new Gallery(app());
		ImageView selected = (ImageView) adapter.getView(0, null, gallery);
		ImageView other = (ImageView) adapter.getView(1, null, gallery);
		// Tile 0 is the selected one: it is animated and 35 pixels wider and taller than the
		// others.
		assertTrue(selected.getAnimation() != null);
		assertEquals(selected.getLayoutParams().width - 35, other.getLayoutParams().width);
		assertEquals(selected.getLayoutParams().height - 35, other.getLayoutParams().height);
		int example = center(BitmapFactory.decodeResource(app().getResources(), R.drawable.room_img_example));
		int[] sources = {center(BitmapFactory.decodeResource(app().getResources(), R.drawable.more_smallimg_bedroom2)), Color.RED,
				example, example};
		for (int i = 0; i < 4; i++) {
			Bitmap tile = ((BitmapDrawable) ((View) adapter.getItem(i)).getBackground()).getBitmap();
			// The sample point is the centre column, at (height − 60) / 2 down.
			assertTrue("tile " + i, near(sources[i], tile.getPixel(tile.getWidth() / 2, (tile.getHeight() - 60) / 2)));
		}
	}

	// the start and the screens

	/** The main screen after a start, with host 1 (and its relay) bound. */
	private static MainActivity started() throws Exception {
		// Starts the app, then binds host 1, which also brings its relay.
		MainActivity main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		return main;
	}

	/** More tab → room management. */
	private static RoomManagerAty manager(MainActivity main) {
		main.findViewById(R.id.more).performClick();
		// Lets the More tab show its items before the room manager entry is clicked.
		AppHost.idle(100);
		return open(main, R.id.room_manager);
	}

	/** Taps the view and returns the screen it opened. */
	private static <T extends Activity> T open(Activity from, int id) {
		// Clears earlier starts, so the next started screen is the one this click opens.
		shadowOf(from).clearNextStartedActivities();
		from.findViewById(id).performClick();
		return AppHost.<T>follow(from).get();
	}

	private static RoomAddAty openRow(RoomManagerAty manager, int position) {
		shadowOf(manager).clearNextStartedActivities();
		AbsListView list = (AbsListView) manager.findViewById(R.id.page_list);
		// Clicking a row opens the edit screen for that room.
		list.performItemClick(null, position, position);
		return AppHost.<RoomAddAty>follow(manager).get();
	}

	/** Opens a picker from the room screen, taps a row and hands the result back; returns the rows shown. */
	private static List<String> pick(RoomAddAty room, int item, int position) {
		Activity picker = open(room, item);
		Adapter rows = ((AbsListView) picker.findViewById(R.id.choose_list)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row's item is read as its string form.
			names.add(String.valueOf(rows.getItem(i)));
		}
		((AbsListView) picker.findViewById(R.id.choose_list)).performItemClick(null, position, position);
		// Tapping a row must close the picker at once.
		assertTrue(picker.isFinishing());
		Started.returnTo(room, picker);
		return names;
	}

	/** Types a name into the name dialog and confirms it; returns the input dialog. */
	private static Dialog name(RoomAddAty room, String name) {
		room.findViewById(R.id.item_name).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.custom_dialog_edit)).setText(name);
		// The dialog's negative button is the one that takes the typed name.
		input.findViewById(R.id.custom_dialog_negative).performClick();
		AppHost.idle(300);
		return input;
	}

	/** Answers the pick or capture, then plays the crop screen: it writes the crop where it is asked to. */
	private static File crop(RoomAddAty room, Intent request, Uri picked) throws Exception {
		// A camera answer passes null and gets no data Intent; a gallery answer carries the picked
		// Uri.
		shadowOf(room).receiveResult(request, Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a blue JPEG to the Uri the screen asked the crop to fill, then answers with that
		// Uri.
		File cropped = jpeg(new File(output.getPath()), Color.BLUE);
		shadowOf(room).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		AppHost.idle(300);
		return cropped;
	}

	// the gateway's rooms and devices

	private static DevInfo host(int index) {
		// Index 0 is host 1; later indexes are devices bound with addDev.
		return GlobalVariable.mDeviceHandle.getBindAndTempDevList().get(index);
	}

	/** A room of host 1 stored in the gateway (with a camera when it has a UID); returns its id. */
	private static int room(String name, String cameraUid) {
		// Gives the new room order = room count, so rooms list in the order they were made; the
		// camera flag is set only for a non-empty UID.
		GlobalVariable.mRoomsHandle.addOneRoom(new RoomInfo(0, (byte) GlobalVariable.mRoomsHandle.getRoomList().size(), (byte) 0,
				host(0).getDevMd5(), (byte) 0, (byte) 0, (byte) 0, !cameraUid.isEmpty(), 0, name, "", (byte) 1, cameraUid));
		AppHost.idle(300);
		List<RoomInfo> rooms = GlobalVariable.mRoomsHandle.getRoomList();
		// The gateway assigns the id, so it is read back from the last room in the list.
		return rooms.get(rooms.size() - 1).getRoomId();
	}

	private static RoomInfo stored(int id) {
		for (RoomInfo room : GlobalVariable.mRoomsHandle.getRoomList()) {
			if (room.getRoomId() == id) {
				return room;
			}
		}
		// A missing id fails the test and names the id.
		throw new AssertionError("no room " + id);
	}

	private static void button(int roomId, int order, RoomButtonTypeDefine type, String name, String picture) {
		// The button's picture flag is set only when a picture path is given.
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, new RoomButtonInfo(0, order, type, (byte) 0, name, picture != null,
				picture, false, (byte) 0, (byte) 0, null, (byte) 0, null, false, null));
	}

	/** A device on the simulated LAN, made as SimulatedHosts makes its own. */
	private static DevInfo device(int id, String name, GlDevType type) throws Exception {
		// DevInfo's constructor is not public, so it is reached through reflection; the device's
		// MD5 is the digest of its name.
		Constructor<DevInfo> make = DevInfo.class.getDeclaredConstructor(int.class, String.class, byte[].class, GlDevType.class);
		make.setAccessible(true);
		return make.newInstance(id, name, java.security.MessageDigest.getInstance("MD5").digest(name.getBytes()), type);
	}

	// views and pictures

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static View row(Activity a, int listId, int position) {
		AbsListView list = (AbsListView) a.findViewById(listId);
		// Builds a fresh row view from the adapter rather than reading an on-screen child.
		return list.getAdapter().getView(position, null, list);
	}

	private static boolean shows(View view, String text) {
		// Depth-first: a matching TextView wins, otherwise each child of a ViewGroup is searched.
		if (view instanceof TextView && text.equals(text(view))) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static File jpeg(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates missing parent dirs, since a crop output path may point into a folder that does
		// not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	private static int center(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static boolean near(int a, int b) {
		// Each channel may differ by at most 47, which covers JPEG and scaling error; pure blue
		// against (30, 20, 230) passes.
		return Math.abs(Color.red(a) - Color.red(b)) < 48 && Math.abs(Color.green(a) - Color.green(b)) < 48
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 48;
	}
}
