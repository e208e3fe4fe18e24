/*
 * Keeps mRooms as a copy of mRoomsHandle.getRoomList(). loadRooms refills it at start and after
 * every change, and a CommonAdapter shows it with a delete button on each row. Tapping a row or
 * the top bar's add button opens RoomAddAty for a result. Either a result of 9, or a confirmed
 * delete that the handle answers with 0, runs roomsChanged, which reloads the list and sets the
 * result.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RoomInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rooms: add one (RoomAddAty TYPE 1), edit one (TYPE 2) or delete one. Returns 10001 once the
 * rooms may have changed, so MainActivity rebuilds the room tab.
 */
public class RoomManagerAty extends Activity {

	/**
	 * Cleared and refilled in place rather than reassigned, because the adapter was built with
	 * this list object.
	 */
	private final List<RoomInfo> mRooms = new ArrayList<>();
	private CommonAdapter<RoomInfo> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_list_page);
		ViewBar topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setTitleText(R.string.label_room_manager);
		topbar.setrightText(R.string.text_add);
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				Intent intent = new Intent(RoomManagerAty.this, RoomAddAty.class);
				intent.putExtra("TYPE", 1);
				startActivityForResult(intent, 1);
			}
		});
		mAdapter = new CommonAdapter<RoomInfo>(this, mRooms, R.layout.room_manager_item) {
			@Override
			public void convert(ViewHolder helper, final RoomInfo item, int position) {
				helper.setText(R.id.room_name, item.getRoomName());
				helper.getView(R.id.room_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete(item);
					}
				});
			}
		};
		ListView listView = (ListView) findViewById(R.id.page_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mRooms, which matches the adapter's rows because every
				// refill in loadRooms is followed by notifyDataSetChanged.
				RoomInfo room = mRooms.get(position);
				Intent intent = new Intent(RoomManagerAty.this, RoomAddAty.class);
				intent.putExtra("TYPE", 2);
				intent.putExtra("HasCamera", room.mHasCamera);
				intent.putExtra("ROOM_ID", room.getRoomId());
				startActivityForResult(intent, 2);
			}
		});
		loadRooms();
	}

	private void loadRooms() {
		mRooms.clear();
		mRooms.addAll(GlobalVariable.mRoomsHandle.getRoomList());
		mAdapter.notifyDataSetChanged();
		// The empty view is switched by hand after each reload, shown only when there are no
		// rooms.
		findViewById(R.id.page_empty).setVisibility(mRooms.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void confirmDelete(final RoomInfo room) {
		new CustomAlertDialog.Builder(this).setTitle(R.string.warm_prompt)
				.setMessage(getString(R.string.room_delete_confirm, room.getRoomName()))
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only a return of 0 from deleteOneRoom counts as done; any other value
						// leaves the list, the picture file and the result as they were.
						if (GlobalVariable.mRoomsHandle.deleteOneRoom(room.getRoomId()) == 0) {
							// The room's picture is kept as room_<id>.jpg in the app's files
							// directory; File.delete simply returns false when there is no such
							// file.
							new File(getFilesDir(), "room_" + room.getRoomId() + ".jpg").delete();
							roomsChanged();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create(DialogType.Common).show();
	}

	private void roomsChanged() {
		loadRooms();
		// Once set, 10001 remains the result for the rest of this screen's life.
		setResult(10001);
	}

	/** RoomAddAty answers 9 whether or not it saved anything. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so an add (request 1) and an edit (request 2) are handled
		// alike.
		if (resultCode == 9) {
			roomsChanged();
		}
	}
}
