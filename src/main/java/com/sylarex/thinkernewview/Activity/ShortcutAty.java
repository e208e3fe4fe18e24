/*
 * Lists every remote-control key of the current room button as a multiple-choice list and ticks
 * those already stored as quick keys. Each tap is saved at once through changeQuickKey. roomId and
 * buttonId are read once from mCurrentRoomInfo in onCreate, so that state must be set before this
 * screen starts. The stored quick-key list is fetched again from mRoomsHandle on every tap rather
 * than cached.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the quick keys of the remote in GlobalVariable.mCurrentRoomInfo: the keys the room screen
 * shows beside the remote's button. Each tick is saved at once.
 */
public class ShortcutAty extends Activity {

	/** As many as the room screen's quick-key panel shows. */
	private static final int MAX_QUICK_KEYS = 4;

	private int roomId;
	private int buttonId;
	/**
	 * Kept in the same order as the list rows, so a row position indexes this list directly.
	 */
	private ArrayList<RcKeyInfo> keys;
	private ListView keyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_shortcut);
		roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
		keys = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);
		List<String> names = new ArrayList<String>();
		for (RcKeyInfo key : keys) {
			names.add(key.getKeyName());
		}
		keyList = (ListView) findViewById(R.id.shortcut_list);
		keyList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Stored quick keys are matched to rows by key id; a stored key with no matching row ticks
		// nothing.
		for (QuickKeyInfo quickKey : GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, buttonId)) {
			for (int i = 0; i < keys.size(); i++) {
				if (keys.get(i).getKeyId() == quickKey.getQuickKeyButtonId()) {
					keyList.setItemChecked(i, true);
				}
			}
		}
		keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeQuickKey(position);
			}
		});
	}

	private void changeQuickKey(int position) {
		RcKeyInfo key = keys.get(position);
		ArrayList<QuickKeyInfo> quickKeys = GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, buttonId);
		// isItemChecked reads the row's state after the tap, so true here means the user has just
		// ticked it.
		if (keyList.isItemChecked(position)) {
			// The limit counts the stored quick keys, not the ticks: with 4 stored, a fifth tick
			// is undone and the toast is shown.
			if (quickKeys.size() >= MAX_QUICK_KEYS) {
				keyList.setItemChecked(position, false);
				ToastUtils.show(this, R.string.text_shortcut_max);
				return;
			}
			// The new quick key's order is the stored count plus one; for example, 3 stored keys
			// gives order 4.
			GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, new QuickKeyInfo(0,
					(byte) (quickKeys.size() + 1), key.getKeyName(), (byte) key.getKeyId(), (byte) 0));
		} else {
			// Every stored quick key with this key id is deleted, so duplicates of the same key
			// are removed too.
			for (QuickKeyInfo quickKey : quickKeys) {
				if (quickKey.getQuickKeyButtonId() == key.getKeyId()) {
					GlobalVariable.mRoomsHandle.deletQuickKey(roomId, buttonId, quickKey.getQuickKeyId());
				}
			}
		}
	}
}
