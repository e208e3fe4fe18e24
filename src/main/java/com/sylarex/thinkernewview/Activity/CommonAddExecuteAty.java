/*
 * Lets the user build a list of device actions for a scene, or for a global scene when the GLOBAL
 * extra is set, and then uploads those actions to the host one at a time. onCreate fills the first
 * rows from the devices checked in GlobalVariable.mCurrentExecuteData. The footer button and each
 * row's key view open chooser screens, and onActivityResult writes the chosen command, display
 * text and ready flag into the row at currentPosition. Once every row is ready, the top bar's
 * right button starts a loop: addAction sends the row at ActionFlag, and the broadcast receiver
 * moves to the next row after each OK reply until the last row succeeds. Row data travels between
 * this screen and its choosers through GlobalVariable.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.rc.ActivityRemoteControlChoose;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.SceneUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.RcSubtype;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId")
public class CommonAddExecuteAty extends Activity {

	/**
	 * Set to true in onCreate just before the receiver is registered; it gates only the
	 * scene-level acknowledgement toasts.
	 */
	private boolean receiverFlag = false;
	private RelativeLayout add;
	/**
	 * Index of the row being edited by a chooser. The footer button sets it to one past the list
	 * size, which onActivityResult reads as the marker for a new row; -1 means nothing has been
	 * chosen yet.
	 */
	private int currentPosition = -1;
	/**
	 * Index of the last row to send, set to size - 1 when sending starts; the loop ends once
	 * ActionFlag passes it.
	 */
	private int ActionNum = 0;
	/**
	 * Index of the row whose add request is in flight. Every reply to an add is applied to this
	 * row.
	 */
	private int ActionFlag = 0;
	/**
	 * Each row's icon background as it was after binding, keyed by position, so a failed send can
	 * put the normal icon back.
	 */
	private Map<Integer, Drawable> drawableMap = new HashMap<Integer, Drawable>();
	private DragSortListView mListView;
	private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<ExecuteItem>();
	private ExecuteAdapter mAdapter;
	private ExecuteItem executeItem;
	private ViewBar viewTopbar;
	/**
	 * Scratch values reused while loading each row's remote-control keys.
	 */
	private int roomId, buttonId;
	/**
	 * Loaded from R.array.air_scene_name. Index 0 is used as the text for "off" and index 1 as the
	 * prefix for "on plus temperature".
	 */
	private String airName[];
	private ArrayList<DialogItem> editSwitchItems = new ArrayList<DialogItem>();
	/**
	 * Channel-in-use flags from the latest feedback-switch result. They are fields, so a value
	 * stays in place until a later result of the same road count overwrites it.
	 */
	private boolean controlOne = false;
	private boolean controlTwo = false;
	private boolean controlThree = false;
	private boolean controlFour = false;

	/**
	 * Drives the send loop. Each host reply to an action add either advances to the next item,
	 * stops the loop at a failed one, or finishes the screen.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Scene-level acknowledgements only show a toast. They never change ActionFlag or the
			// send loop.
			if (receiverFlag && action.equals("onMacroActResponse")) {
				switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
					case ERR:
						ToastUtils.show(CommonAddExecuteAty.this,
						        context.getResources().getString(R.string.text_scene_add_fail));
						break;
					case OK:
						ToastUtils.show(CommonAddExecuteAty.this,
						        context.getResources().getString(R.string.text_scene_add_success));
						break;
					default:
						break;
				}

			} else if (action.equals("SCENE_ACTION_ADD")) {
				// The reply is applied to the row at ActionFlag. This matches the request because
				// addAction for the next row is only called from this handler, after a reply
				// arrives.
				switch (GlobalVariable.mMacroCallBack.glMacroActionActAckInfo.mStateAck) {
					// ActionFlag is left unchanged and the loop stops here, with the HUD closed.
					case ERR:
						mExecuteItems.get(ActionFlag).failIconFlag = true;
						mAdapter.notifyDataSetChanged();
						handler.removeCallbacks(runnable);
						SimpleHUD.dismiss();
						ToastUtils.show(CommonAddExecuteAty.this, R.string.text_adding_extension_notok);
						return;
					// Returns before the timeout callback is removed and without resending, so
					// ActionFlag stays on the same row.
					case RUNNING_OR_FULL:
						SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_action_full),true);
						return;
					case OK:
						mExecuteItems.get(ActionFlag).successIconFlag = true;
						mAdapter.notifyDataSetChanged();
						ActionFlag++;
						break;

					// Any other state leaves ActionFlag unchanged, so the code below sends the
					// same row again.
					default:
						break;
				}
				handler.removeCallbacks(runnable);
				// For example, with three rows ActionNum is 2. After the third OK, ActionFlag is
				// 3, which is greater than 2, so the screen finishes; until then the next row is
				// sent.
				if (ActionFlag > ActionNum) {
					SimpleHUD.dismiss();
					// A global scene tells other screens through the GloadIsChange broadcast; a
					// normal scene asks the scene host for its macro list again.
					if (GLOBAL) {
						Intent intent2 = new Intent();
						intent2.setAction("GloadIsChange");
						sendBroadcast(intent2);
					}
					if (!GLOBAL && GlobalVariable.mSceneHost != null) {
						GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
					}
					// The shared row-view map is emptied so its entries do not carry over into the
					// next session that uses mCurrentExecuteData.
					GlobalVariable.mCurrentExecuteData.baseViewMap.clear();
					finish();
				} else {
					addAction();
				}
			}
		}
	};

	Handler handler = new Handler();
	/**
	 * Timeout posted by addAction. It only shows a message and does not stop the loop, so a reply
	 * that arrives later is still processed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showInfoMessage(CommonAddExecuteAty.this,
			        CommonAddExecuteAty.this.getResources().getString(R.string.text_net_out_time), true);
		}
	};
	private boolean GLOBAL = false;
	private GlMacroActionRoomInfo roomActionInfo;
	/**
	 * The global macro id, read from the "id" extra as an int and cut to a byte before each global
	 * add.
	 */
	private byte globalMacroId;

	/**
	 * Sends the row at ActionFlag to the host and arms the timeout. It must be called only while
	 * ActionFlag is a valid index, which the right-button handler and the receiver ensure. The
	 * row's icon is switched to the waiting animation first, using the row view the adapter holds
	 * for that position.
	 */
	private void addAction() {
		Log.e("actionexecute", " addAction");
		Map<Integer, View> mView = mAdapter.getmView();
		mView.get(ActionFlag).findViewById(R.id.icon).setBackgroundDrawable(null);
		mView.get(ActionFlag).findViewById(R.id.icon).setBackgroundResource(R.anim.carry_out_waiting);
		// Global scenes go through globalMacroActionAdd with the macro id from the intent. Normal
		// scenes need a scene host and use macroActionAdd with the current room's macroId.
		if (GLOBAL) {
			globalMacroId = (byte) this.getIntent().getExtras().getInt("id");
			GlGlobalMacroActionRoomInfo globalMacroActionRoomInfo = new GlGlobalMacroActionRoomInfo(globalMacroId,
			        (byte) 1, mExecuteItems.get(ActionFlag).getmRoomInfo(),
			        mExecuteItems.get(ActionFlag).getmButtonInfo(), mExecuteItems.get(ActionFlag).getKeyInfo(),
			        mExecuteItems.get(ActionFlag).getFb1CtlInfo(), mExecuteItems.get(ActionFlag).mFb1Rollback,
			        mExecuteItems.get(ActionFlag).getPlugState(), (short) mExecuteItems.get(ActionFlag).getEdit(),
			        mExecuteItems.get(ActionFlag).mActionName, mExecuteItems.get(ActionFlag).getData(), 
			        mExecuteItems.get(ActionFlag).curtainProgress, mExecuteItems.get(ActionFlag).mAcPanelState);
			GlobalVariable.mMacroHandle.globalMacroActionAdd(globalMacroActionRoomInfo);
		} else {
			// With no host, the loop stops here: the HUD is closed and no timeout is posted.
			if (GlobalVariable.mSceneHost == null) {
				SimpleHUD.dismiss();
				ToastUtils.show(CommonAddExecuteAty.this, R.string.text_host_offline);
				return;
			}
			// 将执行父动作的按钮的实时状态，保存到执行动作列表中
			if(mExecuteItems.get(ActionFlag).keyInfo.getKeyType() == KeyCtlType.CTL_DIR){
				mExecuteItems.get(ActionFlag).keyInfo.mKeyState = mExecuteItems.get(ActionFlag).baseView.viewRealState;
			}
			roomActionInfo = new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
			        mExecuteItems.get(ActionFlag).getRoomInfo(), mExecuteItems.get(ActionFlag).getmButtonInfo(),
			        mExecuteItems.get(ActionFlag).getKeyInfo(), mExecuteItems.get(ActionFlag).getFb1CtlInfo(),
			        mExecuteItems.get(ActionFlag).mFb1Rollback, mExecuteItems.get(ActionFlag).getPlugState(),
			        (short) mExecuteItems.get(ActionFlag).getEdit(), mExecuteItems.get(ActionFlag).getmActionName(),
			        mExecuteItems.get(ActionFlag).getData(), mExecuteItems.get(ActionFlag).curtainProgress, mExecuteItems.get(ActionFlag).mAcPanelState);
			GlobalVariable.mMacroHandle.macroActionAdd(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.mCurrentRoomInfo.macroId,
			        roomActionInfo);
		}
		// The 4-second timeout is removed by the receiver when an OK, ERR or other unhandled reply
		// arrives.
		handler.postDelayed(runnable, 4000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, or the window will not accept
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_addclickscene_execute);
		// The screen depends on the main activity and the smart service being alive. Without them,
		// the else branch restarts the app from its launch activity and ends the process.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			airName = getResources().getStringArray(R.array.air_scene_name);
			// Any touch-down on the root view hides the soft keyboard. Returning true consumes the
			// touch.
			findViewById(R.id.main).setOnTouchListener(new View.OnTouchListener() {

				private InputMethodManager manager;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					manager = (InputMethodManager) CommonAddExecuteAty.this
					        .getSystemService(Context.INPUT_METHOD_SERVICE);
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (CommonAddExecuteAty.this.getCurrentFocus() != null) {
							if (CommonAddExecuteAty.this.getCurrentFocus().getWindowToken() != null) {
								manager.hideSoftInputFromWindow(CommonAddExecuteAty.this.getCurrentFocus().getWindowToken(),
								        InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}
					return true;
				}
			});
			// init param
			if (this.getIntent().getExtras() != null) {
				GLOBAL = this.getIntent().getExtras().getBoolean("GLOBAL");
			}
			mListView = (DragSortListView) findViewById(R.id.execute_listview);
			// The flag and the registration are paired with unregisterReceiver in onDestroy.
			receiverFlag = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("onMacroActResponse");
			filter.addAction("SCENE_ACTION_ADD");
			filter.addAction("GL_NORMAL_ACTION_ADD");
			registerReceiver(mBroadcastReceiver, filter);

			// add last item
			add = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
			// The footer stays after the last row. Drag sorting is turned off, so row positions
			// only change through removal.
			mListView.addFooterView(add);
			mListView.setDragEnabled(false);
			// 控制点击add按钮时事件处理
			add.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Marker for a new row. For example, with two rows currentPosition becomes 3;
					// each result handler then sees 3 > 2, appends a row (size becomes 3) and
					// decrements currentPosition to 2, the new row's index.
					currentPosition = mExecuteItems.size() + 1;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("GLOBAL", GLOBAL);
					intent.setClass(CommonAddExecuteAty.this, CommonChooseSignalActionAty.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 59);
				}
			});

			// init actionlist 初始用户在扫描界面选中的设备时，要给这些设备添加到动作列表中
			if (GlobalVariable.mCurrentExecuteData.getmButtonInfos().size() > 0) {
				// Only the devices ticked on the scan screen, per isCheckMap, become rows; they
				// all share the current room info.
				for (int i = 0; i < GlobalVariable.mCurrentExecuteData.getmButtonInfos().size(); i++) {
					if (GlobalVariable.mCurrentExecuteData.isCheckMap.get(i)) {// select
						executeItem = new ExecuteItem();
						executeItem.mButtonInfo = GlobalVariable.mCurrentExecuteData.getmButtonInfos().get(i);
						executeItem.mRoomInfo = GlobalVariable.mCurrentExecuteData.getmRoomInfo();
						mExecuteItems.add(executeItem);
					}
				}
			}
			mAdapter = new ExecuteAdapter(this, mExecuteItems);
			mListView.setAdapter(mAdapter);

			viewTopbar = (ViewBar) findViewById(R.id.topbar);
			viewTopbar.setRightClick(new ViewBar.RightListener() {
				@Override
				public void rightClick() {
					// add execute to execute socket
					if (mExecuteItems.size() != 0) {
						for (ExecuteItem executeItem : mExecuteItems) {
							if (!executeItem.isOk) {
								ToastUtils.show(CommonAddExecuteAty.this, R.string.text_action_no_add);
								return;
							}
						}
						SimpleHUD.showLoadingMessage(CommonAddExecuteAty.this,
						        CommonAddExecuteAty.this.getResources().getString(R.string.text_handle), true);
						ActionFlag = 0;
						ActionNum = mExecuteItems.size() - 1;
						// The result code is set before the first send, so the caller receives 3
						// whenever this screen finishes after sending has started.
						CommonAddExecuteAty.this.setResult(3);
						addAction();
					} else {
						ToastUtils.show(CommonAddExecuteAty.this, R.string.text_none_add_remote);
					}

				}
			});
			// Each initial row gets its remote-control keys from the rooms handle. Remote-control
			// rows get a null view entry and stay unready until a key is chosen. Plug, key and
			// feedback-switch rows are marked ready at once, named after the button, and given a
			// fresh BaseView.
			for (int i = 0; i < mExecuteItems.size(); i++) {
				roomId = mExecuteItems.get(i).getRoomInfo().getRoomId();
				buttonId = mExecuteItems.get(i).getmButtonInfo().getRoomButtonId();
				mExecuteItems.get(i).rckeyArrayList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);
				switch (mExecuteItems.get(i).getmButtonInfo().getRoomButtonType()) {
					case DB_CODE_RC: // 通用码库遥控器
					case CUSTOM_RC:// 自定义遥控器
						GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(i, null);
						break;
					case WIFI_PLUG: // 开关面板一路或者两路插座
					case KEY:// 无线按键
					case FEEDBACK_SWITCH:// 反馈前板
						mExecuteItems.get(i).isOk = true;
						mExecuteItems.get(i).mActionName = mExecuteItems.get(i).getmButtonInfo().getRoomButtonName();
						GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(i, new BaseView(this));
						break;
					default:
						break;
				}
			}
		} else {
			// Relaunch path: the launch intent needs NEW_TASK. Killing the process and calling
			// System.exit then discard all static state, including GlobalVariable.
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate. The room-selection index shared with other
		// scene screens is reset to 0.
		unregisterReceiver(mBroadcastReceiver);

		GlobalVariable.SceneAddRoomSelectIndex = 0;
		super.onDestroy();
	}

	/**
	 * Appends a row for the device the chooser just picked. The room and button come from
	 * ItemExecuteData, but the ready state is decided by the type of mCurrentRoomInfo's button, so
	 * both must describe the same device.
	 */
	private void appendActionItem() {
		ExecuteItem executeItem = new ExecuteItem();
		executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
		executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
		switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType()) {

			// A key row needs no further choice: it is ready and named after its button.
			case KEY:
				executeItem.isOk = true;
				executeItem.mActionName = executeItem.getmButtonInfo().getRoomButtonName();
				break;

			// A feedback-switch row gets its name but stays unready until a channel result (code
			// 61) arrives.
			case FEEDBACK_SWITCH:// 反馈前板
				executeItem.mActionName = executeItem.getmButtonInfo().getRoomButtonName();
				break;
			case WIFI_PLUG:// 开关面板一路或者两路插座
				executeItem.isOk = true;
				break;
			default:
				break;
		}

		mExecuteItems.add(executeItem);
		roomId = mExecuteItems.get(mExecuteItems.size() - 1).getRoomInfo().getRoomId();
		buttonId = mExecuteItems.get(mExecuteItems.size() - 1).getmButtonInfo().getRoomButtonId();
		// The new row takes the key list currently published in mCurrentRoomInfo, not a fresh
		// database lookup.
		mExecuteItems.get(mExecuteItems.size() - 1).rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;

	}

	/**
	 * Result codes decide what the chooser returned. Codes 6, 64, 61, 105 and 107 are handled
	 * whatever the request code was. Each one first appends a row when currentPosition holds the
	 * "new row" marker.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result 6 carries a chosen remote key in mCurrentExecuteData.base. The key is stored both
		// in the shared view map and in the row, then the row is named from it.
		if (resultCode == 6) {

			if (currentPosition > mExecuteItems.size()) {
				appendActionItem();
				currentPosition--;
			}

			GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(
					currentPosition,
					GlobalVariable.mCurrentExecuteData.base
					);

			mExecuteItems.get(currentPosition).baseView = GlobalVariable.mCurrentExecuteData.base;
			mExecuteItems.get(currentPosition).keyInfo = GlobalVariable.mCurrentExecuteData.base.rcKeyInfo;

			if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
				// The name is "button-key". If ByteUtil.Stringlength reports more than 24, only
				// the key name is kept; the row's displayed text is always the key name.
				if (null != GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName
				        && !GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName
						.equals("")) {
					mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonName()
					        + "-" + GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName;
					if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
						mExecuteItems.get(currentPosition).mActionName = GlobalVariable.mCurrentExecuteData.getBaseViewMap()
						        .get(currentPosition).rcKeyInfo.mKeyName;
					}
					mExecuteItems.get(currentPosition).ShowName = GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(
					        currentPosition).rcKeyInfo.mKeyName;
				} else {// 如果数据库中苦名称为空，则采用反馈地板的默认名称----按键
					// An empty or null key name is replaced by the text_key string, both in the
					// shared key info and in the row's names.
					GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName = getResources()
							.getString(R.string.text_key);
					mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonName()
					        + "-"
					        + getResources().getString(R.string.text_key);
					mExecuteItems.get(currentPosition).ShowName = getResources().getString(R.string.text_key);
				}

				mExecuteItems.get(currentPosition).isOk = true;
				mAdapter.notifyDataSetChanged();
			}

		}

		// A plain pick from the footer chooser appends a ready-or-not row with a null view entry.
		// currentPosition is not changed here.
		if (requestCode == 59 && resultCode == 59) {
			appendActionItem();
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().put((mExecuteItems.size() - 1), null);
			mAdapter.notifyDataSetChanged();
		}

		if (requestCode == 59 && resultCode == 16) {

			// Result 16 describes a command chosen for a remote. Room and button come from
			// mCurrentRoomInfo and the payload from ItemExecuteData.data.
			if (currentPosition > mExecuteItems.size()) {
				appendActionItem();
				currentPosition--;
			}
			String actionName = "";
			// fill data
			mExecuteItems.get(currentPosition).mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			mExecuteItems.get(currentPosition).mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).data = GlobalVariable.ItemExecuteData.data;
			switch (mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonType()) {

				case STATIC_RC:
					actionName = GlobalVariable.ItemExecuteData.base.viewName;
					mExecuteItems.get(currentPosition).ShowName = actionName;
					break;

				default:
					// Subtype 1 builds the text from airName. For example, keyType 55 at 26
					// degrees gives airName[1] + "26" + the temperature letter, while 56 gives
					// airName[0]. Any other keyType leaves actionName empty, so the name ends in
					// "-".
					switch (mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonSubtype()) {

						case 1:// 空调面板
							switch (GlobalVariable.ItemExecuteData.keyType) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 55:// 开
									actionName = airName[1]
									        + GlobalVariable.ItemExecuteData.tempValue
									        + getResources().getString(
									                R.string.text_irlib_temperature_letter);
									mExecuteItems.get(currentPosition).ShowName = actionName;
									break;
								case 56:// 关

									actionName = airName[0];
									mExecuteItems.get(currentPosition).ShowName = actionName;
									break;
							}

							break;

						default:
							actionName = GlobalVariable.ItemExecuteData.base.viewName;
							mExecuteItems.get(currentPosition).ShowName = actionName;
							break;
					}
					break;
			}
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo()
			        .getRoomButtonName() + "-" + actionName;
			mAdapter.notifyDataSetChanged();
		} else if (resultCode == 64) {// 无线插座

			// Result 64 is a plug switch. The text defaults to text_switch_off; only a one-road
			// plug (socketRoad 1) sets plugState, with the on flag taken from SwitchNoOff == "ON".
			Bundle bundle = data.getExtras();
			String describe = getResources().getString(R.string.text_switch_off);
			if (currentPosition > mExecuteItems.size()) {
				appendActionItem();
				currentPosition--;
			}
			switch (bundle.getInt("socketRoad")) {
				case 1:// 一路插座
					boolean isOn = false;
					if (bundle.getString("SwitchNoOff").equals("ON")) {
						describe = getResources().getString(R.string.text_lock_status_open);
						isOn = true;
					}
					mExecuteItems.get(currentPosition).plugState = new PlugCtrlState(true, false, false, false, isOn, false, false, false);
					break;
			}
			// "button-state" falls back to the button name alone when ByteUtil.Stringlength
			// exceeds 24.
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo()
			        .getRoomButtonName() + "-" + describe;
			if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonName();
			}
			mExecuteItems.get(currentPosition).ShowName = describe;
			mAdapter.notifyDataSetChanged();
		} else if (resultCode == 61) {
			// Result 61 is a feedback-switch choice. position comes from the extras when editing
			// an existing row, or becomes the new row's index after an append.
			Bundle bundle = data.getExtras();
			StringBuffer describe = new StringBuffer();
			int position = bundle.getInt("position");
			if (currentPosition > mExecuteItems.size()) {
				appendActionItem();
				currentPosition--;
				position = currentPosition;
			}
			boolean isrollBack = bundle.getBoolean("negation");
			mExecuteItems.get(position).mFb1Rollback = isrollBack;
			// Negation mode toggles the chosen channels with zero state bytes. The text is the
			// channel letters followed by text_state_onoff; for example, channels a and c give
			// "ac" plus that string.
			if (isrollBack) {// FB1取反状态 控制数据
				mExecuteItems.get(position).isOk = true;
				boolean isfb1a = bundle.getBoolean("fb1a");
				boolean isfb1b = bundle.getBoolean("fb1b");
				boolean isfb1c = bundle.getBoolean("fb1c");
				boolean isfb1d = bundle.getBoolean("fb1d");
				mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(isfb1a, isfb1b, isfb1c, isfb1d, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
				if (isfb1a) {
					describe.append("a");
				}
				if (isfb1b) {
					describe.append("b");
				}
				if (isfb1c) {
					describe.append("c");
				}
				if (isfb1d) {
					describe.append("d");
				}
				describe.append(getResources().getString(R.string.text_state_onoff));
			} else {// FB1 正常状态 控制数据
				// Normal mode: road is the channel count, 1 to 4. Each used channel gets its state
				// byte in Fb1ControlInfo and its state string appended to the text, in order A to
				// D.
				switch (bundle.getInt("road")) {
					case 1:// FB11
						// For road 1, nothing is written when isfb1Use is false; the text stays
						// empty and the row's flags are unchanged.
						if (bundle.getBoolean("isfb1Use")) {// 当前有配置
							int fb1State = bundle.getInt("fb1State");
							controlOne = bundle.getBoolean("isfb1Use");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, false, false, false, (byte) fb1State, (byte) 0, (byte) 0,
							        (byte) 0);
							mExecuteItems.get(position).isOk = true;
							if (controlOne) {
								describe.append(bundle.getString("fb1StateStr"));
							} else {
								describe.append(getResources().getString(R.string.text_no_setting));
								mExecuteItems.get(position).isOk = false;

							}
						}
						break;
					case 2:// FB21
						controlOne = bundle.getBoolean("isfb2AUse");
						controlTwo = bundle.getBoolean("isfb2BUse");
						if (controlOne || controlTwo) {
							int fb2AState = bundle.getInt("fb2AState");
							int fb2BState = bundle.getInt("fb2BState");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, false, false, (byte) fb2AState,
							        (byte) fb2BState, (byte) 0, (byte) 0);
							if (controlOne) {
								describe.append(bundle.getString("fb2AStateStr"));
							}
							if (controlTwo) {
								describe.append(bundle.getString("fb2BStateStr"));
							}

							mExecuteItems.get(position).isOk = true;
							if (!controlOne && !controlTwo) {
								describe.append(getResources().getString(R.string.text_no_setting));
								mExecuteItems.get(position).isOk = false;
							}
						}
						break;
					case 3:// FB31
						controlOne = bundle.getBoolean("isfb3AUse");
						controlTwo = bundle.getBoolean("isfb3BUse");
						controlThree = bundle.getBoolean("isfb3CUse");
						// For roads 3 and 4, the control info is only replaced when some channel
						// is used, but the text and isOk are always set. With no channel used, the
						// text is text_no_setting and the row becomes unready.
						if (controlOne || controlTwo || controlThree) {
							int fb3AState = bundle.getInt("fb3AState");
							int fb3BState = bundle.getInt("fb3BState");
							int fb3CState = bundle.getInt("fb3CState");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, controlThree, false, (byte) fb3AState,
							        (byte) fb3BState, (byte) fb3CState, (byte) 0);
						}

						if (controlOne) {
							describe.append(bundle.getString("fb3AStateStr"));
						}
						if (controlTwo) {
							describe.append(bundle.getString("fb3BStateStr"));
						}
						if (controlThree) {
							describe.append(bundle.getString("fb3CStateStr"));
						}

						mExecuteItems.get(position).isOk = true;

						if (!controlOne && !controlTwo && !controlThree) {

							describe.append(getResources().getString(R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;

						}

						break;
					case 4:// FB41
						controlOne = bundle.getBoolean("isfb4AUse");
						controlTwo = bundle.getBoolean("isfb4BUse");
						controlThree = bundle.getBoolean("isfb4CUse");
						controlFour = bundle.getBoolean("isfb4DUse");
						if (controlOne || controlTwo || controlThree || controlFour) {
							int fb4AState = bundle.getInt("fb4AState");
							int fb4BState = bundle.getInt("fb4BState");
							int fb4CState = bundle.getInt("fb4CState");
							int fb4DState = bundle.getInt("fb4DState");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, controlThree, controlFour, (byte) fb4AState,
							        (byte) fb4BState, (byte) fb4CState, (byte) fb4DState);
						}

						if (controlOne) {
							describe.append(bundle.getString("fb4AStateStr"));
						}
						if (controlTwo) {
							describe.append(bundle.getString("fb4BStateStr"));
						}
						if (controlThree) {
							describe.append(bundle.getString("fb4CStateStr"));
						}
						if (controlFour) {
							describe.append(bundle.getString("fb4DStateStr"));
						}
						mExecuteItems.get(position).isOk = true;

						if (!controlOne && !controlTwo && !controlThree && !controlFour) {
							describe.append(getResources().getString(R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;

						}
						break;
				}
			}
			// When opened from a row, position and currentPosition agree, because the row click
			// sets both.
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonName()
			        + "-" + describe.toString();
			if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonName();
			}
			mExecuteItems.get(position).ShowName = describe.toString();
			mAdapter.notifyDataSetChanged();
		} else if (resultCode == 105) {// 窗帘选择
			// Result 105 is a curtain position. The progress byte defaults to 0 and is shown
			// inverted; for example, progress 30 is named text_door_close + "70%", the same value
			// the adapter displays.
			if (currentPosition > mExecuteItems.size()) {
				appendActionItem();
				currentPosition--;
			}
			byte progress = data.getByteExtra("progress", (byte)0);
			mExecuteItems.get(currentPosition).curtainProgress = progress;
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).mActionName = GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonName()
			        + "-" + getString(R.string.text_door_close) + (100 - progress) + "%";
			mAdapter.notifyDataSetChanged();
		}else if(resultCode == 107) {// 温控结果处理
			if (currentPosition > mExecuteItems.size()) {
				appendActionItem();
				currentPosition--;
			}
			// Result 107 is a thermostat panel state. The fields are written into the row's
			// existing mAcPanelState object, which must not be null.
			Bundle bundle = data.getExtras();
			AcPanelStateInfo baseState = mExecuteItems.get(currentPosition).mAcPanelState;
			baseState.mMode = bundle.getByte("mMode");
			baseState.mPower = bundle.getBoolean("power");
			baseState.mSpeed = bundle.getByte("mSpeed");
			baseState.mTemperature = bundle.getByte("mTemperature");
			baseState.mRoomTemperature = bundle.getByte("mRoomTemperature");
			StringBuilder actionName = new StringBuilder();
			//开启温控
			if(baseState.mPower) {
				StringBuilder sb = new StringBuilder();
				sb.append(baseState.mTemperature).append(getResources().getString(R.string.text_irlib_temperature_letter));
				actionName.append(mExecuteItems.get(currentPosition).mButtonInfo.mRoomButtonName).append(" ").append(baseState.mTemperature)
				.append(getResources().getString(R.string.text_irlib_temperature_letter));
				mExecuteItems.get(currentPosition).ShowName = sb.toString();
				mExecuteItems.get(currentPosition).mActionName = actionName.toString();
			//关闭温控
			}else{
				mExecuteItems.get(currentPosition).ShowName = getResources().getString(R.string.text_close);
				actionName.append(mExecuteItems.get(currentPosition).mButtonInfo.mRoomButtonName).append(" ")
				.append(getResources().getString(R.string.text_close));
				mExecuteItems.get(currentPosition).mActionName = actionName.toString();
			}
			mExecuteItems.get(currentPosition).isOk = true;
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each ExecuteItem to a row: names, an icon chosen by button type and subtype, the delay
	 * field and the click handlers. Status flags set by the send loop are shown once and then
	 * cleared on the next bind.
	 */
	public class ExecuteAdapter extends CommonAdapter<ExecuteItem> {
		ImageView icon;
		List<Integer> mList = new ArrayList<Integer>();
		private int index = -1;

		public ExecuteAdapter(Context mContext, List<ExecuteItem> mDatas) {
			super(mContext, mDatas, R.layout.scene_execute_listview_item);
			for (int i = 0; i < mDatas.size(); i++) {
				mList.add(i);
			}
		}

		@Override
		public void convert(final ViewHolder helper, final ExecuteItem item, final int position) {
			if (item.getmButtonInfo() != null) {
				helper.setText(R.id.devName, item.getmButtonInfo().getRoomButtonName());
			}
			// The room info must not be null. The button info is checked on the line above, but
			// the type switch below needs it too.
			helper.setText(R.id.roomName, item.getmRoomInfo().getRoomName());
			icon = helper.getView(R.id.icon);

			helper.getView(R.id.click_remove).setId(position);
			// The delay field carries its row position as its tag, read by the touch listener and
			// the text watcher.
			helper.getView(R.id.delay).setTag(position);
			helper.setText(R.id.key, item.ShowName);

			switch (item.getmButtonInfo().getRoomButtonType()) {

				case KEY:// 按键型
					helper.getView(R.id.key).setVisibility(View.GONE);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					icon.setBackgroundDrawable(null);
					icon.setBackgroundResource(R.drawable.scene_icon_button);
					break;

				case FEEDBACK_SWITCH:// 反馈地板类型
					// 根据不同子类型设置不同的图标
					switch (item.getmButtonInfo().getRoomButtonSubtype()) {
						case 1:
							icon.setBackgroundResource(R.drawable.fb1_a_button_on);
							break;
						case 2:
							icon.setBackgroundResource(R.drawable.fb1_ab_button_all_on);
							break;
						case 3:
							icon.setBackgroundResource(R.drawable.fb1_abc_abc_on);
							break;
						case 4:
							icon.setBackgroundResource(R.drawable.io_1234);
							break;
					}
					// A feedback switch shows its chosen text when there is one; otherwise it
					// shows the key button that prompts for a choice.
					if (item.ShowName != null && !item.ShowName.equals("")) {
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.setText(R.id.key, item.ShowName);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					} else {
						helper.getView(R.id.key).setVisibility(View.GONE);
						helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);
					}

					break;
				case WIFI_PLUG:// 无线插座
					icon.setBackgroundDrawable(null);
					icon.setBackgroundResource(R.drawable.socket_local150);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					helper.getView(R.id.key).setVisibility(View.VISIBLE);
					helper.setText(R.id.key, item.ShowName);
					break;
				case FEEDBACK_CURTAIN:// 电机类型
					icon.setBackgroundDrawable(null);
					icon.setBackgroundResource(R.drawable.motor_curtain_5);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					helper.getView(R.id.key).setVisibility(View.VISIBLE);
					// The curtain shows 100 minus the stored progress, matching the name built for
					// result 105.
					helper.setText(R.id.key, (100 - item.curtainProgress) + "%");
					break;

				case STATIC_RC:// 静态遥控器
					icon.setBackgroundResource(R.drawable.air_cleaner_remote);
					helper.getView(R.id.key).setVisibility(View.VISIBLE);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					break;
				case AC_PANEL:// 温控面板
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					helper.getView(R.id.key).setVisibility(View.VISIBLE);
					helper.setText(R.id.key, item.ShowName);
					icon.setBackgroundResource(R.drawable.wenkong);
					break;
				default:
					icon.setBackgroundDrawable(null);
					// The subtype number is used as an RcSubtype ordinal, so it must lie within
					// the enum's range or values() indexing throws.
					switch (RcSubtype.values()[item.getmButtonInfo().getRoomButtonSubtype()]) {
						case RC_SUBTYPE_AIR:
							icon.setBackgroundResource(R.drawable.scene_icon_airconditioning);
							break;
						case RC_SUBTYPE_AIR_CODE:
							icon.setBackgroundResource(R.drawable.scene_icon_airconditioning);
							break;
						case RC_SUBTYPE_CURTAIN:
							icon.setBackgroundResource(R.drawable.scene_icon_curtain);
							break;
						case RC_SUBTYPE_CUSTOM:
							icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
							break;
						case RC_SUBTYPE_DVD:
							icon.setBackgroundResource(R.drawable.scene_icon_stb);
							break;
						case RC_SUBTYPE_DVD_CODE:
							icon.setBackgroundResource(R.drawable.scene_icon_stb);
							break;
						case RC_SUBTYPE_FAN:
							icon.setBackgroundResource(R.drawable.scene_icon_fan);
							break;
						case RC_SUBTYPE_FAN_CODE:
							icon.setBackgroundResource(R.drawable.scene_icon_fan);
							break;
						case RC_SUBTYPE_RESERVE:
							icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
							break;
						case RC_SUBTYPE_STB:
							icon.setBackgroundResource(R.drawable.scene_icon_stb);
							break;
						case RC_SUBTYPE_STB_CODE:
							icon.setBackgroundResource(R.drawable.scene_icon_stb);
							break;
						case RC_SUBTYPE_TV:
							icon.setBackgroundResource(R.drawable.scene_icon_televition);
							break;
						case RC_SUBTYPE_TV_CODE:
							icon.setBackgroundResource(R.drawable.scene_icon_televition);
							break;
						default:
							icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
							break;
					}
					helper.getView(R.id.key).setVisibility(View.VISIBLE);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					break;
			}
			GlobalVariable.mCurrentExecuteData.mActionNameList.add("");
			GlobalVariable.mCurrentExecuteData.mEditList.add(Integer.valueOf(0));
			// 将当前的图标状态保存在一个集合中，以备动作执行出错时，要将云数据中的图标设置回来使用
			drawableMap.put(position, icon.getBackground());

			((EditText) helper.getView(R.id.delay)).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Remembers which row's delay field was touched last, so focus can be
						// given back to it after the list rebinds.
						index = (Integer) v.getTag();
					}
					return false;
				}
			});
			int edit = mExecuteItems.get(position).edit;
			helper.setText(R.id.delay, edit + "");
			TextWatcher watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text leaves the stored delay unchanged. Any other text is parsed as an
					// int into the row read from the field's tag.
					if (s != null && !"".equals(s.toString())) {
						int po = (Integer) helper.getView(R.id.delay).getTag();
						mExecuteItems.get(po).edit = Integer.valueOf(s.toString());
					}
				}
			};
			// A recycled field drops the watcher of its last bind, which reads the same row from
			// the tag, so only one runs per keystroke.
			EditText delayField = (EditText) helper.getView(R.id.delay);
			delayField.removeTextChangedListener((TextWatcher) delayField.getTag(R.id.delay));
			delayField.setTag(R.id.delay, watcher);
			delayField.addTextChangedListener(watcher);
			((EditText) helper.getView(R.id.delay)).clearFocus();
			// notifyDataSetChanged rebinds the rows. Focus is cleared each time and then given
			// back only to the row last touched.
			if (index != -1 && index == position) {
				((EditText) helper.getView(R.id.delay)).requestFocus();
			}
			// The status flags are set in onReceive before notifyDataSetChanged, so each shows on
			// the next bind and is then reset.
			if (item.carryOutIconFlag) {// 动作数据正在执行的时候用旋转的图标显示
				icon.setBackgroundResource(R.anim.carry_out_waiting);
				item.carryOutIconFlag = false;
			}
			if (item.failIconFlag) {// 动作数据执行失败的时候 显示按钮原始的图标
				// The failed row is ActionFlag, because ERR does not advance it, so drawableMap at
				// ActionFlag holds that row's normal icon.
				icon.setBackgroundDrawable(drawableMap.get(ActionFlag));
				item.failIconFlag = false;
			}
			if (item.successIconFlag) {// 动作数据执行成功则变为旋转的5号
				icon.setBackgroundResource(R.drawable.rotate5);
				item.successIconFlag = false;
			}
			helper.getView(R.id.key).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// currentPosition and the shared room info tell the chooser and
					// onActivityResult which row and device are being edited.
					currentPosition = position;
					GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = mExecuteItems.get(position).rckeyArrayList;
					GlobalVariable.mCurrentRoomInfo.roomButtonInfo = mExecuteItems.get(position).getmButtonInfo();
					GlobalVariable.mCurrentRoomInfo.roomInfo = mExecuteItems.get(position).getmRoomInfo();

					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					switch (mExecuteItems.get(position).getmButtonInfo().getRoomButtonType()) {

						case DB_CODE_RC:
							// STB and TV code-library remotes are flagged with TVSTB for the
							// chooser; other DB-code remotes start it with no extras.
							if (mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_STB_CODE.ordinal()
							        || mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE
									.ordinal()) {
								bundle.putBoolean("TVSTB", true);
								intent.putExtras(bundle);
							}
							intent.setClass(CommonAddExecuteAty.this, ActivityRemoteControlChoose.class);
							startActivityForResult(intent, 59);
							break;
						case FEEDBACK_SWITCH:
							bundle.putInt("position", position);
							bundle.putBoolean("ischangeState", true);
							// A global scene may be edited with no scene host set.
							if (GlobalVariable.mSceneHost != null) {
								bundle.putInt("hostId", GlobalVariable.mSceneHost.getDevId());
							}
							intent.putExtras(bundle);
							// The chooser shown depends on whether the row is in negation mode.
							// Both receive the row position, which result 61 returns.
							if (mExecuteItems.get(position).mFb1Rollback) {
								intent.setClass(CommonAddExecuteAty.this, Fb1NegationStateChoose.class);
							} else {
								intent.setClass(CommonAddExecuteAty.this, ChooseFB1ExecuteAty.class);
							}

							startActivityForResult(intent, 87);
							break;
						case WIFI_PLUG:// 无线插座
							// The plug dialog is built by SceneUtils with the list and adapter,
							// and writes its choice without going through onActivityResult.
							SceneUtils.editSwitchCustom(editSwitchItems, position, CommonAddExecuteAty.this, mExecuteItems, mAdapter);
							Tools.createCustomDialog(CommonAddExecuteAty.this, editSwitchItems, R.style.CustomDialogNewT);
							break;
						case FEEDBACK_CURTAIN:// 电机类型
							intent.setClass(CommonAddExecuteAty.this, ChooseCurtainExecuteAty.class);
							intent.putExtra("curtainProgress", item.curtainProgress);
							Log.e("Common", " progrress:" + item.curtainProgress);
							startActivityForResult(intent, 59);
							break;
						default:// 控制遥控器
							intent.setClass(CommonAddExecuteAty.this, ActivityRemoteControlChoose.class);
							startActivityForResult(intent, 88);
							break;
					}
				}
			});

			helper.getView(R.id.click_remove).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Removal shifts every later row down by one. The view map entry is removed by
					// key, and the name and edit lists by index.
					mExecuteItems.remove(position);
					GlobalVariable.mCurrentExecuteData.baseViewMap.remove(Integer.valueOf(position));
					if (GlobalVariable.mCurrentExecuteData.mActionNameList.size() >= position) {
						GlobalVariable.mCurrentExecuteData.mActionNameList.remove(position);
						GlobalVariable.mCurrentExecuteData.mEditList.remove(position);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause so the analytics library pairs
		// the two.
		MobclickAgent.onPageStart("CommonAddExecuteAty"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommonAddExecuteAty"); // 保证 onPageEnd在onPause 之前调用,因为
														// onPause中会保存信息
		MobclickAgent.onPause(this);
	}
}
