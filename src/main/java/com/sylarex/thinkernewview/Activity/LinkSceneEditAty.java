/*
 * Collects scene actions in items. Each add opens CommonChooseSignalActionAty, and
 * onActivityResult turns the shared ItemExecuteData plus the result extras into one named
 * ExecuteItem. Saving sends the rows one at a time: send() adds the row at index sending to the
 * host's scene. The receiver moves to the next row on each "SCENE_ACTION_ADD" ack, and after the
 * last row it asks for the macro list again and closes. sending is the cursor that keeps one add
 * in flight.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacroAckState;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.LinkSceneActionAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ItemExecuteData;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;

import java.util.ArrayList;

/**
 * A new linkage scene: a scene (GlobalVariable.mSceneHost, mCurrentRoomInfo.macroId) that its host runs when a
 * condition is met. The condition is chosen in LinkSceneMainConditionAty, which stores it at once. The actions are
 * picked with CommonChooseSignalActionAty, each with its delay, and saved to the host one after the other.
 */
public class LinkSceneEditAty extends Activity implements View.OnClickListener,
		LinkSceneActionAdapter.OnRemoveClickListener {
	/**
	 * The rows in display order, which is also the order they are sent in.
	 */
	private final ArrayList<ExecuteItem> items = new ArrayList<ExecuteItem>();
	private LinkSceneActionAdapter adapter;
	/** The row waiting for its ack while saving, else -1. */
	private int sending = -1;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acks that come while no save is running are ignored.
			if (sending < 0) {
				return;
			}
			// The ack state is read from the shared macro callback data, not from the intent.
			if (GlobalVariable.mMacroCallBack.glMacroActionActAckInfo.mStateAck != GlMacroAckState.OK) {
				// the rows stored before stay stored; a new save sends the others
				items.subList(0, sending).clear();
				adapter.notifyDataSetChanged();
				sending = -1;
				ToastUtils.show(LinkSceneEditAty.this, R.string.text_scene_add_fail);
			} else if (++sending < items.size()) {
				send();
			} else {
				// Asks the scene host for its macro list again once every row was acked.
				GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_link_scene);
		adapter = new LinkSceneActionAdapter(this, items, R.layout.scene_execute_action_item);
		adapter.setOnRemoveClickListener(this);
		((ListView) findViewById(R.id.link_action_list)).setAdapter(adapter);
		findViewById(R.id.link_condition).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		((ViewBar) findViewById(R.id.topbar)).setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				if (items.isEmpty()) {
					ToastUtils.show(LinkSceneEditAty.this, R.string.text_none_add_remote);
				} else if (sending < 0) {
					sending = 0;
					send();
				}
			}
		});
		registerReceiver(receiver, new IntentFilter("SCENE_ACTION_ADD"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.link_condition) {
			startActivity(new Intent(this, LinkSceneMainConditionAty.class));
		} else {
			// Request code 59; onActivityResult ignores the request code and switches on the
			// result code only.
			startActivityForResult(new Intent(this, CommonChooseSignalActionAty.class).putExtra("GLOBAL", false), 59);
		}
	}

	@Override
	public void removeAction(int position) {
		// position is the adapter's row, which is the same index in items.
		items.remove(position);
		adapter.notifyDataSetChanged();
	}

	private void send() {
		// Sends only the row at the cursor; the next row waits for this one's ack.
		ExecuteItem item = items.get(sending);
		// The action goes to scene macroId of the current scene host, and the row's delay is
		// narrowed to a short.
		GlobalVariable.mMacroHandle.macroActionAdd(GlobalVariable.mSceneHost.getDevId(),
				GlobalVariable.mCurrentRoomInfo.macroId, new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
						item.mRoomInfo, item.mButtonInfo, item.keyInfo, item.fb1CtlInfo, item.mFb1Rollback, item.plugState,
						(short) item.delayTime, item.mActionName, item.data, item.curtainProgress, item.mAcPanelState));
	}

	/** A row from the chooser's answer, read as the scene editors read it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chooser leaves the picked room and button in the shared ItemExecuteData. A missing
		// intent or missing extras become an empty Bundle, so the getters below return their
		// defaults.
		ItemExecuteData chosen = GlobalVariable.ItemExecuteData;
		Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		ExecuteItem item = new ExecuteItem();
		item.mRoomInfo = chosen.mRoomInfo;
		item.mButtonInfo = chosen.mButtonInfo;
		String state;
		switch (resultCode) {
			case 59:// a key: nothing more to choose
				state = "";
				break;
			case 6:// a learned key of a remote
				item.keyInfo = GlobalVariable.mCurrentExecuteData.base.rcKeyInfo;
				// A direction key also takes its current state from the shared execute data.
				if (item.keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
					item.keyInfo.mKeyState = GlobalVariable.mCurrentExecuteData.base.viewRealState;
				}
				state = item.keyInfo.mKeyName;
				break;
			case 16:// a key whose code the app makes
				item.data = chosen.data;
				state = chosen.base.viewName;
				break;
			case 64:
				boolean on = "ON".equals(extras.getString("SwitchNoOff"));
				// Only the fifth flag follows the choice: "ON" in SwitchNoOff sets it, and any
				// other value or a missing extra leaves it false.
				item.plugState = new PlugCtrlState(true, false, false, false, on, false, false, false);
				state = getString(on ? R.string.text_lock_status_open : R.string.text_switch_off);
				break;
			case 105:
				item.curtainProgress = extras.getByte("progress");
				// The progress is shown inverted: progress 30 gives the close text followed by
				// 70%.
				state = getString(R.string.text_door_close) + (100 - item.curtainProgress) + "%";
				break;
			case 107:
				// Fills, field by field, the panel state object the new ExecuteItem already holds.
				// Power off shows the close text; power on shows the temperature, so 26 gives 26
				// followed by the letter.
				AcPanelStateInfo ac = item.mAcPanelState;
				ac.mMode = extras.getByte("mMode");
				ac.mPower = extras.getBoolean("power");
				ac.mSpeed = extras.getByte("mSpeed");
				ac.mTemperature = extras.getByte("mTemperature");
				ac.mRoomTemperature = extras.getByte("mRoomTemperature");
				state = ac.mPower ? ac.mTemperature + getString(R.string.text_irlib_temperature_letter)
						: getString(R.string.text_close);
				break;
			case 61:
				state = fb1(item, extras);
				break;
			default:
				// Result codes not handled above, such as a cancel, add no row.
				return;
		}
		String button = item.mButtonInfo.getRoomButtonName();
		// The name is button-state, unless the state is empty or ByteUtil.Stringlength of that
		// text is over 24; then only the button name is kept.
		item.mActionName = state.length() == 0 || ByteUtil.Stringlength(button + "-" + state) > 24 ? button
				: button + "-" + state;
		items.add(item);
		adapter.notifyDataSetChanged();
	}

	/** The gangs of a wall switch (result 61): set to states, or turned over ("negation"). */
	private String fb1(ExecuteItem item, Bundle extras) {
		item.mFb1Rollback = extras.getBoolean("negation");
		// road is the switch's gang count, and it bounds the gangs read outside negation mode.
		int road = extras.getInt("road");
		boolean[] use = new boolean[4];
		byte[] states = new byte[4];
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			String gang = "ABCD".substring(i, i + 1);
			// A one-gang switch reads the key "fb1". Otherwise road 3 with gang B gives "fb3B",
			// read as "isfb3BUse", "fb3BState" and "fb3BStateStr".
			String key = road == 1 ? "fb1" : "fb" + road + gang;
			// In negation mode the use flags come from "fb1a" to "fb1d" and road is not checked.
			// Otherwise only gangs below road can be used.
			use[i] = item.mFb1Rollback ? extras.getBoolean("fb1" + gang.toLowerCase())
					: i < road && extras.getBoolean("is" + key + "Use");
			if (use[i]) {
				states[i] = (byte) extras.getInt(key + "State");
				// Negation names join the lower-case gang letters, so gangs a and c give "ac"
				// followed by the on/off text.
				name.append(item.mFb1Rollback ? gang.toLowerCase() : extras.getString(key + "StateStr"));
			}
		}
		// Unused gangs keep their state at 0.
		item.fb1CtlInfo = new Fb1ControlInfo(use[0], use[1], use[2], use[3], states[0], states[1], states[2], states[3]);
		return item.mFb1Rollback ? name + getString(R.string.text_state_onoff) : name.toString();
	}
}
