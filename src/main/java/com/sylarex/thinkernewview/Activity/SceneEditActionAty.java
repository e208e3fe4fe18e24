/*
 * Lets the user view, add, edit and delete the actions of one scene macro, either a global macro
 * or a room macro on the scene host, and upload the new ones. Stored actions load into ExecuteItem
 * rows, directly for a global macro and through a list broadcast for a room macro, and oldDataSize
 * counts them; rows added later sit after them. Chooser screens report back through
 * onActivityResult, which fills the row at currentPosition and marks it isOk. Saving sends the new
 * rows one at a time: each add acknowledgement broadcast advances ActionFlag and sends the next,
 * and the activity finishes after the last one is acknowledged. Deletes of stored rows go to the
 * macro handle, and the row is removed when the delete acknowledgement broadcast reports OK.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.custom.ViewBar.RightListener;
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
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlMacroAckState;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.RcSubtype;
import com.gl.RoomButtonTypeDefine;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class SceneEditActionAty extends Activity {

	private DragSortListView mListView;
	private ExecuteAdapter mAdapter;
	private RelativeLayout add;
	private ViewBar viewTopbar;
	private boolean receiverFlag = false;
	int ActionNum = 0;
	/**
	 * Index of the row whose add request is in flight during a save; it starts at oldDataSize and
	 * rises by one per OK acknowledgement until it passes ActionNum.
	 */
	int ActionFlag = 0;// 当前循环的那一个动作
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Drawable> drawableMap = new HashMap<>();
	/**
	 * Backing list of the adapter, shared with it, so every change here must be followed by
	 * notifyDataSetChanged; indices below oldDataSize are stored actions, the rest are unsent.
	 */
	private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<>();
	/**
	 * Reused dialog item list that SceneUtils.editSwitchCustom fills before the plug on/off dialog
	 * is shown.
	 */
	private ArrayList<DialogItem> editSwitchItems = new ArrayList<>();
	/**
	 * Boundary between stored and new rows: it is set from the loaded list size and lowered by one
	 * for each stored row deleted, so it stays the first index of a new row.
	 */
	private int oldDataSize = 0;
	/**
	 * Loaded from the air_scene_name array in onCreate and indexed at 0 and 1 when naming
	 * air-conditioner actions.
	 */
	private String[] airName;
	private GlGlobalMacroActionRoomInfo globalMacroActionRoomInfo;
	/**
	 * Stored actions of the global macro, kept in the same order as the rows so a delete can pass
	 * the action found at the row's position.
	 */
	private ArrayList<GlGlobalMacroActionInfo> glGlobalMacroActionInfos;
	private byte globalMacroId;
	/**
	 * Set when a delete of a stored row is sent, and cleared by its OK acknowledgement; it gates
	 * the SCENE_ACTION_DELETE branch and the oldDataSize decrement.
	 */
	boolean deletePending = false;

	private GlMacroActionRoomInfo roomActionInfo;
	private ArrayList<GlMacroActionInfo> actionInfos;
	/**
	 * Written by each row's key, keyBtn and remove click and by the footer add button, and read by
	 * onActivityResult and by the delete acknowledgement to find the row to change.
	 */
	int currentPosition;// 当前编辑的位置
	/**
	 * Read from the GLOBAL intent extra in onCreate; it picks the global-macro or room-macro calls
	 * for loading, adding and deleting, and how stored rows are shown.
	 */
	private boolean GLOBAL = false;

	/**
	 * Scratch flags for which channels of a multi-channel feedback switch were picked; each result
	 * code 61 handling overwrites them before use.
	 */
	private boolean controlOne;
	private boolean controlTwo;
	private boolean controlThree;
	private boolean controlFour;

	int roomId;
	int buttonId;

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can share the row
	 * list, counters and adapter with the click handlers without locking.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			String action = intent.getAction();
			// receiverFlag is set before registration, so in practice this toast reports every
			// onMacroActResponse broadcast from the acknowledgement the callback object holds.
			if (receiverFlag&& action.equals("onMacroActResponse")) {
				switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
				case OK:
					ToastUtils.show(SceneEditActionAty.this, mContext
							.getResources().getString(
									R.string.text_scene_add_success));
					break;
				case ERR:
					ToastUtils.show(SceneEditActionAty.this,
							R.string.text_scene_add_fail);
					break;
				}
			}
			// ---根据回调进行相应操作---
			if (action.equals("SCENE_ACTION_ADD")) {

				// Acknowledgement of one row add during a save. OK marks the row's success icon
				// and moves to the next row; ERR marks the fail icon, cancels the timeout and ends
				// the chain; RUNNING_OR_FULL shows the full message and also sends nothing more.
				switch (GlobalVariable.mMacroCallBack.glMacroActionActAckInfo.mStateAck) {
				case OK:
					mExecuteItems.get(ActionFlag).successIconFlag = true;
					mAdapter.notifyDataSetChanged();
					ActionFlag++;
					break;
				case ERR:
					mExecuteItems.get(ActionFlag).failIconFlag = true;
					mAdapter.notifyDataSetChanged();
					handler.removeCallbacks(timeoutRunnable);
					SimpleHUD.dismiss();
					ToastUtils.show(SceneEditActionAty.this,
							R.string.text_adding_extension_notok);
					return;
				case RUNNING_OR_FULL:
					SimpleHUD.showErrorMessage(mContext,
							getResources()
									.getString(R.string.text_action_full), true);
					return;
				default:
					break;
				}
				// Only the OK case and unlisted states reach here. With 2 stored and 3 new rows,
				// ActionNum is 4 and ActionFlag goes 2, 3, 4, 5; the sends for 3 and 4 happen
				// below, and 5 exceeds 4 so the screen closes.
				handler.removeCallbacks(timeoutRunnable);
				if (ActionFlag > ActionNum) {
					// 全局宏广播更新
					if (GLOBAL) {
						Intent intent2 = new Intent();
						intent2.setAction("GloadIsChange");
						sendBroadcast(intent2);
					}
					// Result 75 replaces the result 3 set when the save began, telling the caller
					// the whole chain was acknowledged; the shared base-view map is cleared
					// because its position keys belong to this list.
					SceneEditActionAty.this.setResult(75, getIntent());
					GlobalVariable.mCurrentExecuteData.baseViewMap.clear();
					SceneEditActionAty.this.finish();
				} else {
					// A direction-type key sends the state the row's base view currently shows, so
					// the key info is refreshed just before it is packed.
					if (mExecuteItems.get(ActionFlag).keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
						mExecuteItems.get(ActionFlag).keyInfo.mKeyState = mExecuteItems.get(ActionFlag).baseView.viewRealState;
					}
					if (GLOBAL) {
						// The macro id is re-read from the "id" extra before each send, and the
						// entry is built from the row at ActionFlag with the same fields as the
						// first send in rightClick.
						globalMacroId = (byte) getIntent().getExtras().getInt(
								"id");
						globalMacroActionRoomInfo = new GlGlobalMacroActionRoomInfo(
								globalMacroId,
								(byte) 1,
								mExecuteItems.get(ActionFlag).getmRoomInfo(),
								mExecuteItems.get(ActionFlag).getmButtonInfo(),
								mExecuteItems.get(ActionFlag).getKeyInfo(),
								mExecuteItems.get(ActionFlag).getFb1CtlInfo(),
								mExecuteItems.get(ActionFlag).mFb1Rollback,
								mExecuteItems.get(ActionFlag).getPlugState(),
								(short)mExecuteItems.get(ActionFlag).getEdit(),
								mExecuteItems.get(ActionFlag).getmActionName(),
								mExecuteItems.get(ActionFlag).getData(),
								mExecuteItems.get(ActionFlag).curtainProgress,
								mExecuteItems.get(ActionFlag).mAcPanelState);
						GlobalVariable.mMacroHandle
								.globalMacroActionAdd(globalMacroActionRoomInfo);
					} else {
						roomActionInfo = new GlMacroActionRoomInfo(
								GlNormalAction.ADD,
								(byte) 1,
								mExecuteItems.get(ActionFlag).getRoomInfo(),
								mExecuteItems.get(ActionFlag).getmButtonInfo(),
								mExecuteItems.get(ActionFlag).getKeyInfo(),
								mExecuteItems.get(ActionFlag).getFb1CtlInfo(),
								mExecuteItems.get(ActionFlag).mFb1Rollback,
								mExecuteItems.get(ActionFlag).getPlugState(),
								(short)mExecuteItems.get(ActionFlag).getEdit(),
								mExecuteItems.get(ActionFlag).getmActionName(),
								mExecuteItems.get(ActionFlag).getData(),
								mExecuteItems.get(ActionFlag).curtainProgress,
								mExecuteItems.get(ActionFlag).mAcPanelState);
						// Room-macro adds go to the scene host device for the current room's macro
						// id; the reply comes back as another SCENE_ACTION_ADD broadcast, which
						// drives the next step.
						GlobalVariable.mMacroHandle.macroActionAdd(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.mCurrentRoomInfo.macroId, roomActionInfo);
					}

				}

			}
			if (action.equals("onMacroActionListGetResponse")) {
				// Only the list from the scene host device is taken; replies for other devices are
				// ignored.
				if (GlobalVariable.mSceneHost.getDevId() == GlobalVariable.mMacroCallBack.devId) {
					actionInfos = GlobalVariable.mMacroCallBack.glMacroActionInfoList;
					// The list replaces all rows, and each row gets an empty BaseView placeholder
					// at its position in the shared map so later lookups by position find an
					// entry.
					mExecuteItems.clear();
					for (int i = 0; i < actionInfos.size(); i++) {
						ExecuteItem executeItem = new ExecuteItem();
						executeItem.glMacroActionInfo = actionInfos.get(i);
						executeItem.oldDataFlag = true;
						executeItem.isOk = true;
						mExecuteItems.add(executeItem);
						GlobalVariable.mCurrentExecuteData.baseViewMap.put(i, new BaseView(
								SceneEditActionAty.this));
					}
					// Every loaded row counts as stored, so new rows start right after them.
					oldDataSize = actionInfos.size();
					mAdapter.notifyDataSetChanged();
				}
			}

			// GL_NORMAL_ACTION_DELETE is handled whether or not a delete was started here, but
			// SCENE_ACTION_DELETE only while deletePending is set. In both cases the row at
			// currentPosition is removed on OK.
			if ((action.equals("SCENE_ACTION_DELETE") && deletePending)
					|| action.equals("GL_NORMAL_ACTION_DELETE")) {
				// Global and room deletes report their result through different acknowledgement
				// objects; the result lands in the shared state field before the switch.
				if (GLOBAL) {
					state = GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo
							.getAckState();
				} else {
					state = GlobalVariable.mMacroCallBack.glMacroActionActAckInfo
							.getStateAck();
				}
				switch (state) {
				case OK:
					ToastUtils
							.show(SceneEditActionAty.this,
									mContext.getResources().getString(
											R.string.text_control_success));
					if (GLOBAL) {
						// The global list loses the same entry as the rows, so a later delete
						// still finds each row's action at its position.
						if (deletePending) {
							glGlobalMacroActionInfos.remove(currentPosition);
						}
					} else {
						// actionInfos was taken from this same field when the list arrived, so
						// removing here keeps the list used for room deletes in step with the
						// rows.
						GlobalVariable.mMacroCallBack.glMacroActionInfoList
								.remove(currentPosition);
					}
					mExecuteItems.remove(currentPosition);
					GlobalVariable.mCurrentExecuteData.baseViewMap.remove(currentPosition);
					mAdapter.notifyDataSetChanged();
					// A delete acknowledged without deletePending still removes the row but does
					// not move the stored/new boundary.
					if (deletePending) {
						oldDataSize--;
						deletePending = false;
					}
					break;
				case ERR:
					ToastUtils.show(SceneEditActionAty.this,
							mContext.getResources().getString(
									R.string.text_control_fail));
					break;
				}
			}
		}
	};
	/**
	 * True only while a finger drags the list, so the delay TextWatcher can skip edits caused by
	 * rows being rebound during the drag.
	 */
	private Boolean touchScrolling = false;
	/**
	 * Holds the delete acknowledgement state read by the receiver before it switches on it.
	 */
	private GlMacroAckState state;

	/**
	 * Posted 3000 ms after a save starts and cancelled by the add acknowledgement broadcasts, so
	 * it only shows the timeout message when no reply comes in time.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showInfoMessage(SceneEditActionAty.this, getResources().getString(R.string.text_net_out_time), true);
		}
	};
	/**
	 * Created while the activity is built on the main thread, so posted runnables run there and
	 * may touch views.
	 */
	Handler handler = new Handler();



	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aty_addclickscene_execute);

		// The screen needs the main activity and the smart service; without them the app
		// relaunches its launch activity and ends this process.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			// Position-keyed base views from an earlier edit would belong to another list, so they
			// are cleared before any row exists.
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().clear();
			airName = getResources().getStringArray(R.array.air_scene_name);
			mListView = (DragSortListView) findViewById(R.id.execute_listview);
			// Set before registering so the onMacroActResponse branch is active from the first
			// broadcast.
			receiverFlag = true;
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("onMacroActResponse");
			iFilter.addAction("SCENE_ACTION_ADD");
			iFilter.addAction("SCENE_ACTION_DELETE");
			iFilter.addAction("GL_NORMAL_ACTION_DELETE");
			iFilter.addAction("GL_NORMAL_ACTION_ADD");
			iFilter.addAction("onMacroActionListGetResponse");
			registerReceiver(mBroadcastReceiver, iFilter);
			// Inflated without a parent because it is handed to the list as a footer.
			add = (RelativeLayout) LayoutInflater.from(this).inflate(
					R.layout.common_listview_add_btn, null);

			mListView.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A fling or the idle state clears the flag, so text changes are processed
					// again once the finger is lifted.
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
						touchScrolling = true;
					}else {
						touchScrolling = false;
					}

				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
				}
			});

			// The footer is added before setAdapter, which older platform versions require.
			mListView.addFooterView(add);
			// Rows cannot be reordered, so a row's position stays tied to its key in the base-view
			// map.
			mListView.setDragEnabled(false);
			add.findViewById(R.id.add).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// One past the end marks the target as a row that does not exist yet.
							// onActivityResult sees currentPosition > size, appends the row and
							// steps back by one. With 2 rows, 3 becomes 2, which is the index of
							// the appended row.
							currentPosition = mExecuteItems.size() + 1;
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Both branches put the current value of GLOBAL, so the chooser always
							// knows which macro kind it is adding to.
							if (GLOBAL) {
								bundle.putBoolean("GLOBAL", GLOBAL);
							} else {
								bundle.putBoolean("GLOBAL", false);
							}
							intent.putExtras(bundle);
							intent.setClass(SceneEditActionAty.this,
									CommonChooseSignalActionAty.class);
							// Request 59 is matched in onActivityResult together with result codes
							// 59 and 16.
							startActivityForResult(intent, 59);
						}
					});
			// The adapter is built around mExecuteItems itself, so loadData and the receiver can
			// change the rows by editing that list.
			mAdapter = new ExecuteAdapter(SceneEditActionAty.this, mExecuteItems);
			mListView.setAdapter(mAdapter);

			viewTopbar = (ViewBar) findViewById(R.id.topbar);
			viewTopbar.setLeftClick(new LeftListener() {
				@Override
				public void leftClick() {
					// Going back returns result 75 without sending any unsent rows.
					setResult(75, getIntent());
					SceneEditActionAty.this.finish();
				}
			});
			viewTopbar.setRightClick(new RightListener() {
				@Override
				public void rightClick() {
					// Saving needs at least one row, both on screen and in the list; otherwise a
					// toast asks the user to add one.
					if (mListView.getChildCount() != 0
							&& mExecuteItems.size() != 0) {
						for (int count = 0; count < mExecuteItems.size(); count++) {
							// Any row whose chooser did not produce a complete action blocks the
							// save.
							if (!mExecuteItems.get(count).isOk) {
								ToastUtils.show(SceneEditActionAty.this,
										R.string.text_action_no_add);
								return;
							}
						}
						// Counts stored rows; if every row is stored there is nothing to send and
						// the screen closes at once with 75.
						List<Boolean> mList = new ArrayList<Boolean>();
						for (int count = 0; count < mExecuteItems.size(); count++) {
							if (mExecuteItems.get(count).oldDataFlag) {
								mList.add(mExecuteItems.get(count).oldDataFlag);
							}
						}
						if (mList.size() != mExecuteItems.size()) {
							SimpleHUD.showLoadingMessage(SceneEditActionAty.this, SceneEditActionAty.this.getResources().getString(R.string.text_handle), true);
							handler.postDelayed(timeoutRunnable, 3000);
							// ActionNum is the last row index and ActionFlag the first new one;
							// for 5 rows with 3 stored they are 4 and 3.
							ActionNum = mExecuteItems.size()-1;
							ActionFlag = oldDataSize;
							mExecuteItems.get(ActionFlag).ActionFlag = ActionFlag;
							// The flags only start the waiting animation at the next bind, so
							// notifyDataSetChanged follows.
							mExecuteItems.get(ActionFlag).carryOutIconFlag = true;
							mAdapter.notifyDataSetChanged();
							// Result 3 stays as the result if the screen closes before the chain
							// finishes.
							setResult(3);
							if(mExecuteItems.get(ActionFlag).keyInfo.getKeyType() == KeyCtlType.CTL_DIR){
								mExecuteItems.get(ActionFlag).keyInfo.mKeyState = mExecuteItems.get(ActionFlag).baseView.viewRealState;
							}
							roomActionInfo = new GlMacroActionRoomInfo(
									GlNormalAction.ADD, (byte)1, mExecuteItems
											.get(ActionFlag).getRoomInfo(),
									mExecuteItems.get(ActionFlag)
											.getmButtonInfo(), mExecuteItems
											.get(ActionFlag).getKeyInfo(),
									mExecuteItems.get(ActionFlag)
											.getFb1CtlInfo(), mExecuteItems
											.get(ActionFlag).mFb1Rollback,
											mExecuteItems.get(ActionFlag)
											.getPlugState(),
											(short)mExecuteItems.get(ActionFlag).getEdit(), mExecuteItems
											.get(ActionFlag).mActionName,
									mExecuteItems.get(ActionFlag).getData(),
									mExecuteItems.get(ActionFlag).curtainProgress, 
									mExecuteItems.get(ActionFlag).mAcPanelState);
							// Global mode sends the first new row under the macro id from the "id"
							// extra; room mode sends the entry built above to the scene host.
							// Later rows are sent by the SCENE_ACTION_ADD branch of the receiver.
							if (GLOBAL) {
								globalMacroId = (byte) getIntent().getExtras().getInt("id");
								globalMacroActionRoomInfo = new GlGlobalMacroActionRoomInfo(
										globalMacroId,
										(byte) 1, mExecuteItems.get(ActionFlag)
												.getmRoomInfo(), mExecuteItems
												.get(ActionFlag)
												.getmButtonInfo(), mExecuteItems
												.get(ActionFlag).getKeyInfo(),
										mExecuteItems.get(ActionFlag)
												.getFb1CtlInfo(), mExecuteItems
												.get(ActionFlag).mFb1Rollback,
										        mExecuteItems.get(ActionFlag)
												.getPlugState(),
												(short)mExecuteItems.get(ActionFlag).getEdit(), mExecuteItems
												.get(ActionFlag).mActionName,
										mExecuteItems.get(ActionFlag)
												.getData(),
												mExecuteItems.get(ActionFlag).curtainProgress, 
												mExecuteItems.get(ActionFlag).mAcPanelState);
								GlobalVariable.mMacroHandle.globalMacroActionAdd(globalMacroActionRoomInfo);
							} else {
								GlobalVariable.mMacroHandle
										.macroActionAdd(GlobalVariable.mSceneHost.getDevId(),
												GlobalVariable.mCurrentRoomInfo.macroId,
												roomActionInfo);
							}
						} else {
							setResult(75, getIntent());
							finish();
						}
					} else {
						ToastUtils.show(SceneEditActionAty.this, R.string.text_none_add_remote);
					}
				}
			});
			// These extras are read after the listeners are set up but before loadData, which
			// depends on both values.
			GLOBAL = getIntent().getExtras().getBoolean("GLOBAL");
			globalMacroId = (byte) getIntent().getExtras().getInt("id");
			GlobalVariable.mCurrentExecuteData.baseViewMap.clear();
			// loadData calls notifyDataSetChanged, so it has to run after the adapter exists.
			loadData();
		} else {
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	/**
	 * Global macros return their list right away, so rows and oldDataSize are set here; room
	 * macros only send a request, and the rows are filled when onMacroActionListGetResponse
	 * arrives.
	 */
	private void loadData() {
		if (GLOBAL) {
			glGlobalMacroActionInfos = GlobalVariable.mMacroHandle
					.globalMacroActionListGet(globalMacroId);
			mExecuteItems.clear();
			for (int i = 0; i < glGlobalMacroActionInfos.size(); i++) {
				ExecuteItem executeItem = new ExecuteItem();
				executeItem.glGlobalMacroActionInfo = glGlobalMacroActionInfos
						.get(i);
				executeItem.oldDataFlag = true;
				executeItem.isOk = true;
				mExecuteItems.add(executeItem);
				GlobalVariable.mCurrentExecuteData.baseViewMap.put(i, new BaseView(
						SceneEditActionAty.this));
			}
			oldDataSize = glGlobalMacroActionInfos.size();
			mAdapter.notifyDataSetChanged();
		} else {
			GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(),
                    GlobalVariable.mCurrentRoomInfo.macroId);
		}
	}

	@Override
	protected void onDestroy() {
		// Every receiver registration needs a matching unregister, or the activity leaks through
		// it.
		unregisterReceiver(mBroadcastReceiver);
		// The room selection index shared with the add screens restarts at 0 for the next visit.
		GlobalVariable.SceneAddRoomSelectIndex = 0;
		super.onDestroy();
	}

	/**
	 * Appends one new row from the room and button the chooser put in ItemExecuteData. The current
	 * room's button type decides the starting state: a key is ready at once, a plug is ready
	 * without a name, a feedback switch gets a name but still needs a state, and other types wait
	 * for a later chooser result.
	 */
	private void appendActionItem() {
		ExecuteItem executeItem = new ExecuteItem();
		executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
		executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
			switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType()) {
				case FEEDBACK_SWITCH:
					executeItem.mActionName = executeItem.mButtonInfo
							.getRoomButtonName();
					break;
				case KEY:
					executeItem.isOk = true;
					executeItem.mActionName = executeItem.mButtonInfo
							.getRoomButtonName();
					break;
				case WIFI_PLUG:
					executeItem.isOk = true;
					break;
				default:
					break;
			}

			mExecuteItems.add(executeItem);
			// The room and button ids and the key list are read from the row just added at the end
			// of the list.
			roomId = mExecuteItems.get(mExecuteItems.size() - 1).getRoomInfo().getRoomId();
			buttonId = mExecuteItems.get(mExecuteItems.size() - 1).getmButtonInfo().getRoomButtonId();
			mExecuteItems.get(mExecuteItems.size() - 1).rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
	}


	/**
	 * Each result code is checked in its own if, and most ignore the request code, so the code a
	 * chooser returns alone decides how the row at currentPosition is filled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 6) { // 复杂控制
			// This is true only after the footer's add button. Editing an existing row sets
			// currentPosition to that row's position, which is never above size - 1, so no row is
			// appended.
			if(currentPosition > mExecuteItems.size()){
				appendActionItem();
				currentPosition -= 1;
			}
			// The returned base view goes both into the shared map at the row's position and onto
			// the row, and the row's key info comes from that view.
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(currentPosition, GlobalVariable.mCurrentExecuteData.base);
			mExecuteItems.get(currentPosition).baseView = GlobalVariable.mCurrentExecuteData.base;
			mExecuteItems.get(currentPosition).keyInfo = mExecuteItems.get(currentPosition).baseView.rcKeyInfo;
			if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
				// A blank key name becomes "key" so the built action name always has a key part.
				if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName == null
						|| GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName
								.equals("")) {
					GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName = "key";
				}
				// The name is room name, "-", key name; when ByteUtil.Stringlength reports it as
				// longer than 24, only the key name is kept.
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems
						.get(currentPosition).getmRoomInfo().getRoomName()
						+ "-"
						+ GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName;
				if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
					mExecuteItems.get(currentPosition).mActionName = GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName;
				}
				mExecuteItems
						.get(currentPosition).ShowName = GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName;
				mExecuteItems.get(currentPosition).isOk = true;
				mAdapter.notifyDataSetChanged();
			}
		}
		if (requestCode == 59 && resultCode == 59) {// 添加动作
			// Request 59 with result 59 always appends a row and gives it a null slot in the
			// base-view map; whether it counts as ready depends on its button type.
			appendActionItem();
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(mExecuteItems.size() - 1, null);
			mAdapter.notifyDataSetChanged();
		}

		if (requestCode == 59 && resultCode == 16) {
			// Fills the row from the current room and button chosen on the remote screen, together
			// with the data the chooser left in ItemExecuteData.
			if(currentPosition > mExecuteItems.size()){
				appendActionItem();
				currentPosition -= 1;
			}
			String actionName = "";
			mExecuteItems.get(currentPosition).mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			mExecuteItems.get(currentPosition).mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).data = GlobalVariable.ItemExecuteData.data;
			// STATIC_RC and most subtypes are named from the chosen view's name. Subtype 1 builds
			// the name from airName and the key type: key types 0 to 5 and 55 give airName[1] with
			// the temperature and its unit letter, 56 gives airName[0], and any other key type
			// leaves the name part empty.
			switch (mExecuteItems.get(currentPosition).mButtonInfo.mRoomButtonType) {
				case STATIC_RC:
					actionName = GlobalVariable.ItemExecuteData.base.viewName;
					mExecuteItems.get(currentPosition).ShowName = actionName;
					break;
				default:
					switch (mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonSubtype()) {
						case 1:// 空调
							switch (GlobalVariable.ItemExecuteData.keyType) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 55:
									actionName = airName[1]
											+ GlobalVariable.ItemExecuteData.tempValue
											+ getResources().getString(R.string.text_irlib_temperature_letter);
									mExecuteItems.get(currentPosition).ShowName = actionName;
									break;
								case 56:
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
			// The stored action name is always the button name, "-", and the part chosen above,
			// even when that part is empty.
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName() + "-" + actionName;
			mAdapter.notifyDataSetChanged();
		}

		if (resultCode == 64) {
			Bundle extras = data.getExtras();
			// A plug action is named closed unless socketRoad 1 reports "ON".
			String actionName = getResources().getString(R.string.text_fb1_d_close);
			if(currentPosition > mExecuteItems.size()){
				appendActionItem();
				currentPosition -= 1;
			}
			switch (extras.getInt("socketRoad")) {
				case 1:
					boolean isOnOff = false;
					if (extras.getString("SwitchNoOff").equals("ON")) {
						actionName = getResources().getString(R.string.text_lock_status_open);
						isOnOff = true;
					}

					// Only the first of the four leading flags is set, and the on/off choice goes
					// into the fifth argument; other socketRoad values leave the row's plug state
					// as it was.
					mExecuteItems.get(currentPosition).plugState = new PlugCtrlState(
							true,
							false,
							false,
							false,
							isOnOff,
							false,
							false,
							false);
					break;
			}
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName() + "-" + actionName;
			// When the combined name is longer than 24 by ByteUtil.Stringlength, only the button
			// name is kept.
			if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName();
			}
			mExecuteItems.get(currentPosition).ShowName = actionName;
			mAdapter.notifyDataSetChanged();

		}

		if (resultCode == 61) {
			Bundle extras = data.getExtras();
			// position comes from the extras when an existing row is edited; for a new row it is
			// replaced by the index of the row just appended.
			int position = extras.getInt("position");
			StringBuffer actionName = new StringBuffer();
			if(currentPosition > mExecuteItems.size()){
				appendActionItem();
				currentPosition -= 1;
				position = currentPosition;
			}
			boolean isNegation = extras.getBoolean("negation");
			mExecuteItems.get(position).mFb1Rollback = isNegation;
			// In negation mode every chosen channel flips, so the states are all 0 and the name
			// lists the channel letters; channels a and c give "ac" followed by the on/off text.
			if (isNegation) {
				mExecuteItems.get(position).isOk = true;
				boolean fb1a = extras.getBoolean("fb1a");
				boolean fb1b = extras.getBoolean("fb1b");
				boolean fb1c = extras.getBoolean("fb1c");
				boolean fb1d = extras.getBoolean("fb1d");
				mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb1a,
						fb1b, fb1c, fb1d, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
				if (fb1a) {
					actionName.append("a");
				}
				if (fb1b) {
					actionName.append("b");
				}
				if (fb1c) {
					actionName.append("c");
				}
				if (fb1d) {
					actionName.append("d");
				}
				actionName.append(getResources().getString(R.string.text_state_onoff));
			} else {
				int state;
				// Otherwise road is the channel count, 1 to 4; each chosen channel adds its flag,
				// its state byte and its state text. With road 2 and channels A and B both chosen,
				// the name is the A text followed by the B text.
				switch (extras.getInt("road")) {
					case 1:
						// If channel 1 is not in use, nothing is written to the row and its ready
						// flag is left as it was.
						if (extras.getBoolean("isfb1Use")) {
							state = extras.getInt("fb1State");
							controlOne = extras.getBoolean("isfb1Use");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(
									controlOne, false, false, false,
									(byte) state, (byte) 0, (byte) 0, (byte) 0);
							mExecuteItems.get(position).isOk = true;
							if (controlOne) {
								actionName.append(extras
										.getString("fb1StateStr"));
							}
							else {
								actionName.append(getResources()
										.getString(R.string.text_no_setting));
								mExecuteItems.get(position).isOk = false;
							}
						}
						break;
					case 2:
						controlOne = extras.getBoolean("isfb2AUse");
						controlTwo = extras.getBoolean("isfb2BUse");
						// With neither channel chosen this case exits before touching the row, so
						// the name part stays empty.
						if (!controlOne && !controlTwo) {
							break;
						}
						state = extras.getInt("fb2AState");
						int stateTwo = extras.getInt("fb2BState");
						mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(
								controlOne, controlTwo, false, false,
								(byte) state, (byte) stateTwo, (byte) 0,(byte) 0);
						if (controlOne) {
							actionName.append(extras.getString("fb2AStateStr"));
						}
						if (controlTwo) {
							actionName.append(extras.getString("fb2BStateStr"));
						}
						mExecuteItems.get(position).isOk = true;
						if (!controlOne && !controlTwo) {
							actionName.append(getResources().getString(
									R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;
						}
						break;
					case 3:
						controlOne = extras.getBoolean("isfb3AUse");
						controlTwo = extras.getBoolean("isfb3BUse");
						controlThree = extras.getBoolean("isfb3CUse");
						if (controlOne || controlTwo || controlThree) {
							state = extras.getInt("fb3AState");
							int stateTwoOfThree = extras.getInt("fb3BState");
							int stateThree = extras.getInt("fb3CState");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(
									controlOne, controlTwo, controlThree, false,
									(byte) state, (byte) stateTwoOfThree,
									(byte) stateThree, (byte) 0);
						}
						if (controlOne) {
							actionName.append(extras.getString("fb3AStateStr"));
						}
						if (controlTwo) {
							actionName.append(extras.getString("fb3BStateStr"));
						}
						if (controlThree) {
							actionName.append(extras.getString("fb3CStateStr"));
						}
						mExecuteItems.get(position).isOk = true;
						// No channel chosen gives the no-setting text and leaves the row not
						// ready, which blocks saving.
						if (!controlOne && !controlTwo && !controlThree) {
							actionName.append(getResources().getString(
									R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;
						}
						break;
					case 4:
						controlOne = extras.getBoolean("isfb4AUse");
						controlTwo = extras.getBoolean("isfb4BUse");
						controlThree = extras.getBoolean("isfb4CUse");
						controlFour = extras.getBoolean("isfb4DUse");
						if (controlOne || controlTwo || controlThree
								|| controlFour) {
							state = extras.getInt("fb4AState");
							int stateTwoOfFour = extras.getInt("fb4BState");
							int stateThreeOfFour = extras.getInt("fb4CState");
							int stateFour = extras.getInt("fb4DState");
							mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(
									controlOne, controlTwo, controlThree,
									controlFour, (byte) state, (byte) stateTwoOfFour,
									(byte) stateThreeOfFour, (byte) stateFour);
						}
						if (controlOne) {
							actionName.append(extras.getString("fb4AStateStr"));
						}
						if (controlTwo) {
							actionName.append(extras.getString("fb4BStateStr"));
						}
						if (controlThree) {
							actionName.append(extras.getString("fb4CStateStr"));
						}
						if (controlFour) {
							actionName.append(extras.getString("fb4DStateStr"));
						}
						mExecuteItems.get(position).isOk = true;
						if (!controlOne && !controlTwo && !controlThree
								&& !controlFour) {
							actionName.append(getResources().getString(
									R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;
						}
						break;
					default:
						break;
				}
			}
			// Same naming rule as the plug result: button name and state text, cut back to the
			// button name when longer than 24.
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName() + "-" + actionName.toString();
			if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName();
			}
			mExecuteItems.get(position).ShowName = actionName.toString();
			mAdapter.notifyDataSetChanged();
		} else if (resultCode == 105) {
			if(currentPosition > mExecuteItems.size()){
				appendActionItem();
				currentPosition -= 1;
			}
			// The chooser returns the open percentage; the name shows the closed percentage, so a
			// progress of 30 reads as 70%.
			byte progress = data.getByteExtra("progress", (byte) 0);
			mExecuteItems.get(currentPosition).curtainProgress = progress;
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).mActionName = GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonName() + "-"+ getString(R.string.text_door_close) + (100 - progress) + "%";
			mAdapter.notifyDataSetChanged();
		}else if (resultCode == 107) {
			if(currentPosition > mExecuteItems.size()){
				appendActionItem();
				currentPosition -= 1;
			}
			Bundle bundle1 = data.getExtras();
			// The row's existing AC panel state object is changed in place with the mode, power,
			// speed and two temperatures from the extras.
			AcPanelStateInfo mAcInfo = mExecuteItems.get(currentPosition).mAcPanelState;
			mAcInfo.mMode = bundle1.getByte("mMode");
			mAcInfo.mPower = bundle1.getBoolean("power");
			mAcInfo.mSpeed = bundle1.getByte("mSpeed");
			mAcInfo.mTemperature = bundle1.getByte("mTemperature");
			mAcInfo.mRoomTemperature = bundle1.getByte("mRoomTemperature");
			StringBuilder showName = new StringBuilder();
			StringBuilder actionName = new StringBuilder();

			// Power on gives the set temperature with its unit letter, such as 26 and the letter,
			// and an action name of button name, a space and that temperature; power off uses the
			// close text in both.
			if (mAcInfo.mPower) {
				showName.append(mAcInfo.mTemperature).append(
						getResources().getString(
								R.string.text_irlib_temperature_letter));
				actionName
						.append(mExecuteItems.get(currentPosition).mButtonInfo.mRoomButtonName)
						.append(" ")
						.append(mAcInfo.mTemperature)
						.append(getResources()
								.getString(R.string.text_irlib_temperature_letter));
				mExecuteItems.get(currentPosition).ShowName = showName.toString();
				mExecuteItems.get(currentPosition).mActionName = actionName.toString();
			} else {
				mExecuteItems.get(currentPosition).ShowName = getResources()
						.getString(R.string.text_close);
				actionName.append(mExecuteItems.get(currentPosition).mButtonInfo.mRoomButtonName)
						.append(" ")
						.append(getResources().getString(R.string.text_close));
				mExecuteItems.get(currentPosition).mActionName = actionName.toString();
			}
			mExecuteItems.get(currentPosition).isOk = true;
			mAdapter.notifyDataSetChanged();
		}

		// Result 102 comes from ActionEditAty for a stored row; only the cached row view at the
		// returned position gets the new delay and name text, and the row's ExecuteItem is not
		// changed here.
		if (resultCode == 102) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position");
			Map<Integer, View> mView = mAdapter.getmView();
			TextView show = (TextView) mView.get(position).findViewById(
					R.id.showTime);
			TextView name = (TextView) mView.get(position).findViewById(
					R.id.devName);
			show.setText(bundle.getString("delay"));
			name.setText(bundle.getString("name"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen's start for the analytics library; onPause reports its end.
		MobclickAgent.onPageStart("SceneEditActionAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SceneEditActionAty");
		MobclickAgent.onPause(this);
	}

	/**
	 * Position of the delay field last touched, or -1; each bind gives that row's field the focus
	 * back so typing keeps its target after a refresh.
	 */
	private Integer index = -1;

	/**
	 * Binds one ExecuteItem to a row view; because views are reused, each bind first resets
	 * visibility and then sets icon, labels, listeners and the delay watcher for this row.
	 */
	public class ExecuteAdapter extends CommonAdapter<ExecuteItem> {
		/**
		 * Holds the icon of the row being bound; it is overwritten on every call to convert.
		 */
		ImageView icon;

		public ExecuteAdapter(Context context, List<ExecuteItem> mDatas) {
			super(context, mDatas, R.layout.scene_execute_listview_item);
		}

		@Override
		public void convert(final ViewHolder helper, final ExecuteItem item,
				final int position) {
			helper.getView(R.id.keyBtn).setVisibility(View.GONE);
			helper.getView(R.id.key).setVisibility(View.GONE);
			helper.getView(R.id.delay).setVisibility(View.VISIBLE);
			helper.getView(R.id.showTime).setVisibility(View.GONE);
			icon = (ImageView) helper.getView(R.id.icon);
			helper.getView(R.id.click_remove).setId(position);
			icon.setBackgroundResource(R.drawable.scene_icon_action);
			// The position tag on the delay field is read by its touch listener and its watcher to
			// find the row to update.
			helper.getView(R.id.delay).setTag(position);
			helper.setText(R.id.key,item.ShowName);
			helper.getView(R.id.room_choose_rl).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only stored rows open the edit screen, after the row background flashes
					// selected for 300 ms; an unsent row's container is made unclickable.
					if (mExecuteItems.get(position).oldDataFlag) {
						helper.getView(R.id.room_choose_rl)
								.findViewById(R.id.room_choose_rl)
								.setBackgroundResource(R.drawable.listview_item_select);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								helper.getView(R.id.room_choose_rl)
								.findViewById(R.id.room_choose_rl)
								.setBackgroundResource(
										R.drawable.listview_item_normal);
							}
						}, 300);
						// The edit screen reads the row through this shared field and returns
						// result 102 with the position.
						GlobalVariable.actionInfo = mExecuteItems.get(position);
						Bundle bundle = new Bundle();
						bundle.putBoolean("GLOBAL", GLOBAL);
						bundle.putInt("position", position);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(SceneEditActionAty.this, ActionEditAty.class);
						startActivityForResult(intent, 102);
					} else {
						helper.getView(R.id.room_choose_rl)
								.setClickable(false);
					}
				}
			});

			// Rows with button info get their icon and either the state label (key) or the
			// choose-state button (keyBtn) from the button type.
			if (item.getmButtonInfo() != null) {
				icon.setBackgroundDrawable(null);
				helper.getView(R.id.showTime).setVisibility(View.GONE);
				helper.setText(R.id.devName, item.getmButtonInfo()
						.getRoomButtonName());
				helper.setText(R.id.roomName, item.getRoomInfo().getRoomName());
				helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);

				switch (item.getmButtonInfo().getRoomButtonType()) {
					case WIFI_PLUG:
						icon.setBackgroundResource(R.drawable.socket_local150);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.setText(R.id.key, item.ShowName);
						break;
					case FEEDBACK_SWITCH:
						switch (item.getmButtonInfo().getRoomButtonSubtype()) {
							case 1:// 单控
								icon.setBackgroundResource(R.drawable.fb1_a_button_on);
								break;
							case 2:// 二路
								icon.setBackgroundResource(R.drawable.fb1_ab_button_all_on);
								break;
							case 3:// 三路
								icon.setBackgroundResource(R.drawable.fb1_abc_abc_on);
								break;
							case 4:// 四路
								icon.setBackgroundResource(R.drawable.io_1234);
								break;
						}
						// When a state was already chosen its text shows in the label; otherwise
						// the button asks the user to choose one.
						if (item.ShowName != null&& !item.ShowName.equals("")) {
							helper.setText(R.id.key, item.ShowName);
							helper.getView(R.id.key).setVisibility(View.VISIBLE);
							helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						} else {
							helper.getView(R.id.key).setVisibility(View.GONE);
							helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);
						}
						break;
					case KEY:
						icon.setBackgroundResource(R.drawable.scene_icon_button);
						helper.getView(R.id.key).setVisibility(View.GONE);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						break;
					case FEEDBACK_CURTAIN:
						icon.setBackgroundResource(R.drawable.motor_curtain_5);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						// The label shows the closed percentage, matching the curtain action name.
						helper.setText(R.id.key, (100 - item.curtainProgress)+ "%");
						break;
					case AC_PANEL:
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.setText(R.id.key, item.ShowName);
						icon.setBackgroundResource(R.drawable.wenkong);
						break;
					case STATIC_RC:
						icon.setBackgroundResource(R.drawable.air_cleaner_remote);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						break;
					default:
						// The button subtype is used as an index into RcSubtype's constants, so it
						// must lie within the enum's range.
						switch (RcSubtype.values()[item.getmButtonInfo().getRoomButtonSubtype()]) {
							case RC_SUBTYPE_AIR:// 空调
								icon.setBackgroundResource(R.drawable.scene_icon_airconditioning);
								break;
							case RC_SUBTYPE_AIR_CODE:
								icon.setBackgroundResource(R.drawable.scene_icon_airconditioning);
								break;
							case RC_SUBTYPE_CUSTOM:// 自定义
								icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
								break;
							case RC_SUBTYPE_DVD:
								icon.setBackgroundResource(R.drawable.scene_icon_stb);
								break;
							case RC_SUBTYPE_DVD_CODE:
								icon.setBackgroundResource(R.drawable.scene_icon_stb);
								break;
							case RC_SUBTYPE_FAN:// 风扇
								icon.setBackgroundResource(R.drawable.scene_icon_fan);
								break;
							case RC_SUBTYPE_FAN_CODE:
								icon.setBackgroundResource(R.drawable.scene_icon_fan);
								break;
							case RC_SUBTYPE_RESERVE:
								icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
								break;
							case RC_SUBTYPE_STB:// 机顶盒
								icon.setBackgroundResource(R.drawable.scene_icon_stb);
								break;
							case RC_SUBTYPE_STB_CODE:
								icon.setBackgroundResource(R.drawable.scene_icon_stb);
								break;
							case RC_SUBTYPE_TV:// 电视
								icon.setBackgroundResource(R.drawable.scene_icon_televition);
								break;
							case RC_SUBTYPE_TV_CODE:
								icon.setBackgroundResource(R.drawable.scene_icon_televition);
								break;
							case RC_SUBTYPE_CURTAIN:
								icon.setBackgroundResource(R.drawable.scene_icon_curtain);
								break;
							default:
								icon.setBackgroundResource(R.drawable.scene_icon_action);
								break;
						}
						if (item.ShowName != null
								&& !item.ShowName.equals("")) {
							helper.setText(R.id.key, item.ShowName);
							helper.getView(R.id.key).setVisibility(View.VISIBLE);
							helper.getView(R.id.keyBtn).setVisibility(View.GONE);
						} else {
							helper.getView(R.id.key).setVisibility(View.GONE);
							helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);
						}
						break;
				}
			}
			
			// Stored rows show their saved name and delay as read-only text in place of the
			// editable delay field, from the global or room action info.
			if (item.oldDataFlag) {
				if (GLOBAL) {
					helper.getView(R.id.showTime).setVisibility(View.VISIBLE);
					helper.getView(R.id.delay).setVisibility(View.GONE);
					helper.setText(R.id.devName, item.glGlobalMacroActionInfo
							.getGlobalMacroActionName());
					helper.setText(R.id.showTime, item.glGlobalMacroActionInfo
							.getGlobalMacroActionDelay() + "");
				} else {
					helper.getView(R.id.showTime).setVisibility(View.VISIBLE);
					helper.getView(R.id.delay).setVisibility(View.GONE);
					helper.setText(R.id.devName, item.glMacroActionInfo
							.getActionName());
					helper.setText(R.id.showTime,
							item.glMacroActionInfo.getActionDelay() + "");
				}
			}
			GlobalVariable.mCurrentExecuteData.mActionNameList.add("");
			GlobalVariable.mCurrentExecuteData.mEditList.add(0);
			// The status flags are one-shot: the save flow sets them, and they are cleared here
			// after the icon is applied, so a later bind shows the normal icon again.
			if(item.carryOutIconFlag){
				icon.setBackgroundResource(R.anim.carry_out_waiting);
				item.carryOutIconFlag = false;
			}
			if(item.failIconFlag){
				// drawableMap is keyed by position, and ActionFlag is the row whose add failed, so
				// that row gets back the icon saved at its last bind.
				icon.setBackgroundDrawable(drawableMap.get(ActionFlag));
				item.failIconFlag = false;
			}
			if(item.successIconFlag){
				icon.setBackgroundResource(R.drawable.rotate5);
				item.successIconFlag = false;
			}
			
			((EditText) helper.getView(R.id.delay))
					.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// The touch is recorded but not consumed, so the field still gets
							// focus and opens the keyboard.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								index = (Integer) v.getTag();
							}
							return false;
						}
					});
			int value = item.edit;
			helper.setText(
					R.id.delay,value + "");
			((EditText) helper.getView(R.id.delay))
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Rebinding during a drag sets the text programmatically, and those changes
					// are skipped; empty text leaves the stored delay unchanged, and other text is
					// parsed as an integer.
					if(!touchScrolling){
						if(s!=null && !"".equals(s.toString())){
							Integer position = (Integer) helper.getView(R.id.delay).getTag(); 
							mExecuteItems.get(position).edit = Integer.valueOf(s.toString());
						}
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
			if (index != -1 && index == position) {
				((EditText) helper.getView(R.id.delay)).requestFocus();
			}
			// The icon saved here is what the failed-add branch above puts back later.
			drawableMap.put(position, icon.getBackground());
			// Sets the row as the edit target and copies its key list, button and room into the
			// shared current-room info that the chooser screens read. Feedback switches open the
			// channel chooser, code-based remotes open the remote chooser with TVSTB set for
			// set-top box and TV code subtypes, and other types open the remote chooser under
			// request 88.
			helper.getView(R.id.keyBtn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position;
					GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = mExecuteItems.get(position).rckeyArrayList;
					Intent intent = new Intent();
					GlobalVariable.mCurrentRoomInfo.roomButtonInfo = mExecuteItems.get(position).mButtonInfo;
					GlobalVariable.mCurrentRoomInfo.roomInfo = mExecuteItems.get(position).getmRoomInfo();
					Bundle bundle = new Bundle();
					if (mExecuteItems.get(position).mButtonInfo.getRoomButtonType() == RoomButtonTypeDefine.FEEDBACK_SWITCH) {
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						intent.setClass(SceneEditActionAty.this, ChooseFB1ExecuteAty.class);
						startActivityForResult(intent, 87);
					} else if (mExecuteItems.get(position).mButtonInfo.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC) {
						if (mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_STB_CODE.ordinal() ||
								mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal()) {
							bundle.putBoolean("TVSTB", true);
							intent.putExtras(bundle);
						}
						intent.setClass(SceneEditActionAty.this,
								ActivityRemoteControlChoose.class);
						startActivityForResult(intent, 59);
					} else {
						intent.setClass(SceneEditActionAty.this,
								ActivityRemoteControlChoose.class);
						startActivityForResult(intent, 88);
					}
				}
			});
			helper.getView(R.id.key).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							currentPosition = position;
							GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = mExecuteItems.get(position).rckeyArrayList;
							GlobalVariable.mCurrentRoomInfo.roomButtonInfo = mExecuteItems.get(position).mButtonInfo;
							GlobalVariable.mCurrentRoomInfo.roomInfo = mExecuteItems.get(position).getmRoomInfo();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Same routing as keyBtn, plus two cases: a plug gets an on/off dialog
							// built by SceneUtils instead of a screen, and a feedback switch in
							// negation mode opens the negation chooser.
							switch (mExecuteItems.get(position).mButtonInfo.getRoomButtonType()) {
								case WIFI_PLUG:
									SceneUtils.editSwitchCustom(editSwitchItems, position, SceneEditActionAty.this, mExecuteItems, mAdapter);
									Tools.createCustomDialog(SceneEditActionAty.this,editSwitchItems,R.style.CustomDialogNewT);
									break;
								case FEEDBACK_SWITCH:
									bundle.putInt("position", position);
									bundle.putBoolean("ischangeState", true);
									intent.putExtras(bundle);
									if (mExecuteItems.get(position).mFb1Rollback) {
										intent.setClass(SceneEditActionAty.this, Fb1NegationStateChoose.class);
									} else {
										intent.setClass(SceneEditActionAty.this,ChooseFB1ExecuteAty.class);
									}
									startActivityForResult(intent, 87);
									break;
								case FEEDBACK_CURTAIN:
									intent.setClass(SceneEditActionAty.this,
											ChooseCurtainExecuteAty.class);
									// The current progress is passed so the curtain chooser starts
									// from the saved value.
									intent.putExtra("curtainProgress",
											item.curtainProgress);
									startActivityForResult(intent, 59);
									break;
								case DB_CODE_RC:
									if (mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_STB_CODE.ordinal() ||
											mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal()) {
										bundle.putBoolean("TVSTB", true);
										intent.putExtras(bundle);
									}
									intent.setClass(SceneEditActionAty.this,
											ActivityRemoteControlChoose.class);
									startActivityForResult(intent, 59);
									break;
								default:
									intent.setClass(SceneEditActionAty.this,
											ActivityRemoteControlChoose.class);
									startActivityForResult(intent, 88);
									break;
							}
						}
					});
			helper.getView(R.id.click_remove).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							currentPosition = position;
							// Stored rows are deleted on the device first and disappear only when
							// the delete acknowledgement reports OK; unsent rows are removed from
							// the list and the shared maps at once.
							if (position < oldDataSize) {
								if (GLOBAL) {
									int isDelFlag = GlobalVariable.mMacroHandle
											.globalMacroActionDel(
													globalMacroId,
													glGlobalMacroActionInfos
															.get(position));
									// deletePending is set only when the global delete call
									// returns 0. Otherwise a later SCENE_ACTION_DELETE broadcast
									// is ignored.
									if (isDelFlag == 0) {
										deletePending = true;
									}
								} else {
									// In room mode the flag is set before the call so an
									// acknowledgement that arrives first is still accepted.
									deletePending = true;
									GlobalVariable.mMacroHandle.macroActionDel(
											GlobalVariable.mSceneHost.getDevId(),
											GlobalVariable.mCurrentRoomInfo.macroId,
		                                     actionInfos.get(position).getActionId());
								}
							} else {
								Log.i("test","baseViewMap of the size is "+ GlobalVariable.mCurrentExecuteData.baseViewMap.size());
								mExecuteItems.remove(position);
								GlobalVariable.mCurrentExecuteData.baseViewMap.remove(position);
								// The placeholder lists grow on every bind, so the entry at the
								// row's position is removed only when the size check passes.
								if (GlobalVariable.mCurrentExecuteData.mActionNameList.size() >= position) {
									GlobalVariable.mCurrentExecuteData.mActionNameList.remove(position);
									GlobalVariable.mCurrentExecuteData.mEditList.remove(position);
								}
								mAdapter.notifyDataSetChanged();
							}
						}
					});
		}
	}
}
