/*
 * Edits the list of actions stored for one global macro, whose id comes from the intent extra
 * "id", and sends newly added actions to the device. Existing actions are fetched once in
 * onCreate, grouped by host device into typeList with a parallel hostId list, and flattened in
 * group order into mExecuteItems, which the adapter draws with a host header on the first row of
 * each group. New actions are picked in other activities, come back through onActivityResult, and
 * are inserted at the end of their host's group by appendActionItem, which also records their rows
 * in newItemPositions. Saving sends the first new action, and each GL_NORMAL_ACTION_ADD broadcast
 * sends the next one until addPosition reaches newItemCount. Removing a loaded action asks the
 * device first and changes the lists only when the delete broadcast reports OK.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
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
import com.gl.DevInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlMacroAckState;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.RcSubtype;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * typeList, hostId and mExecuteItems must stay in step: group i of typeList belongs to host
 * hostId.get(i), and mExecuteItems holds the groups back to back. A row's group therefore starts
 * at the sum of the sizes of the groups before it. appendActionItem, deleteAction and the
 * adapter's header test all depend on this layout.
 */
@SuppressLint("ResourceAsColor")
public class GlobleEditActionAty extends Activity {
	private ViewBar viewTopbar;
	private DragSortListView mListView;
	private RelativeLayout add;
	private ExecuteAdapter mAdapter;
	/**
	 * Row in mExecuteItems that the next result from a chooser activity applies to. It is set by
	 * the key and remove clicks, by appendActionItem, and to size + 1 by the add button.
	 */
	int currentPosition;
	int roomId, buttonId;
	/**
	 * newItemCount counts the added rows that have not been sent yet. appendActionItem raises it,
	 * removing a new row lowers it, and the save chain finishes once addPosition reaches it.
	 */
	int ActionNum = 0, newItemCount;
	/**
	 * ActionFlag is the mExecuteItems row whose add request is in flight. addPosition indexes
	 * newItemPositions and names the next new row to send. It starts at 0 and rises only on an OK
	 * reply.
	 */
	int ActionFlag = 0, addPosition;
	/**
	 * Use flags of the channels read from the last feedback-switch result. They are fields, so
	 * their values carry over between results.
	 */
	private boolean controlOne, controlTwo, controlThree, controlFour;
	/**
	 * Labels from a string array. The air-conditioner branch of the normal result uses index 1 for
	 * temperature actions and index 0 for key type 56.
	 */
	private String[] airName;
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Drawable> drawableMap = new HashMap<Integer, Drawable>();
	
	/**
	 * Flat list the adapter shows. It is the concatenation of the typeList groups, and every
	 * position stored in this class indexes into it.
	 */
	private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<ExecuteItem>();
	/**
	 * Set to the number of loaded actions after loading, and lowered by one when a delete
	 * confirmed by SCENE_ACTION_DELETE completes.
	 */
	private int oldDataSize = 0;// 旧的动作总数
	private boolean receiverFlag = false;
	/**
	 * Set when a device delete request returns 0. Only while it is set does a SCENE_ACTION_DELETE
	 * broadcast remove the row at currentPosition.
	 */
	boolean deletePending = false;
	/**
	 * Taken from the intent extras and passed on to ActionEditAty when a loaded row is opened.
	 */
	private boolean GLOBAL = false;
	private GlGlobalMacroActionRoomInfo globalMacroActionRoomInfo;
	private byte globalMacroId;

	/**
	 * Stored action infos of the loaded rows. deleteAction removes an entry when its row goes.
	 */
	private ArrayList<GlGlobalMacroActionInfo> glGlobalMacroActionInfos = new ArrayList<GlGlobalMacroActionInfo>();
	/**
	 * One list of rows per host, in the same order as hostId.
	 */
	private ArrayList<ArrayList<ExecuteItem>> typeList = new ArrayList<ArrayList<ExecuteItem>>();

  /**
   * Dialog entries that SceneUtils fills before the plug edit dialog is shown.
   */
  private ArrayList<DialogItem> editSwitchItems = new ArrayList<DialogItem>();
  private ArrayList<Integer> hostId = new ArrayList<Integer>();
  /**
   * Devices that getHosts accepted. Only their ids can become group keys while loading, and only
   * their MD5 values are matched when adding.
   */
  private ArrayList<DevInfo> hosts = new ArrayList<DevInfo>();
  private GlMacroAckState state;
  /**
   * Rows of unsent new items in mExecuteItems, kept in the order they were added and not sorted.
   * Inserts and deletes shift the entries so each still points at its item.
   */
  private ArrayList<Integer> newItemPositions = new ArrayList<Integer>();
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_addclickscene_execute);
		// If the main activity is not open or the service is gone, the app is relaunched from its
		// launch intent and this process is killed. None of the setup below runs in that case.
		if (MainActivity.mainIsOpen == false || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			// Base views are cached per row position in this shared map. Clearing it keeps entries
			// from an earlier screen from matching rows here.
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().clear();
			airName = this.getResources().getStringArray(R.array.air_scene_name);
      mListView = (DragSortListView) findViewById(R.id.execute_listview);
    

      //注冊广播，動作添加返回
			receiverFlag = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("onMacroActResponse");
			filter.addAction("SCENE_ACTION_ADD");
			filter.addAction("SCENE_ACTION_DELETE");
			filter.addAction("GL_NORMAL_ACTION_DELETE");
			filter.addAction("GL_NORMAL_ACTION_ADD");
			filter.addAction("onMacroActionListGetResponse");
			registerReceiver(mBroadcastReceiver, filter);
			// The add button is a list footer, so it always sits under the last row.
			add = (RelativeLayout) LayoutInflater.from(this).inflate( R.layout.common_listview_add_btn, null);
			// Tracks whether the user is dragging the list. The delay TextWatcher ignores changes
			// made while rows are rebound during a touch scroll.
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
						touchScrolling = true;
					} else {
						touchScrolling = false;
					}
				}

				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2,
						int arg3) {
				}
			});
			mListView.addFooterView(add);
			add.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Setting this to size + 1 marks a pending new action. Each result branch in
					// onActivityResult tests currentPosition > mExecuteItems.size() and creates
					// the item before filling it in.
					currentPosition = mExecuteItems.size() + 1;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("GLOBAL", true);
					intent.putExtras(bundle);
					intent.setClass(GlobleEditActionAty.this, CommonChooseSignalActionAty.class);
					// Request 59 ends up in the result branches of onActivityResult. Most of them
					// do not check the request code.
					startActivityForResult(intent, 59);
				}
			});
			mListView.setDropListener(onDrop);

			mAdapter = new ExecuteAdapter(this, mExecuteItems);
			mListView.setAdapter(mAdapter);

			viewTopbar = (ViewBar) findViewById(R.id.topbar);
			viewTopbar.setLeftClick(new ViewBar.LeftListener() {
				@Override
				public void leftClick() {
					// Back leaves with result 75 and sends nothing. Unsent new rows are dropped.
					setResult(75, getIntent());
					finish();
				}
			});
			viewTopbar.setRightClick(new ViewBar.RightListener() {
				@Override
				public void rightClick() {
					// A save needs at least one row, and every row must be marked isOk by its
					// result handler.
					if (mListView.getChildCount() == 0|| mExecuteItems.size() == 0) {
						ToastUtils.show(GlobleEditActionAty.this, R.string.text_none_add_remote);
						return;
					}
					for (int i = 0; i < mExecuteItems.size(); i++) {
						if (mExecuteItems.get(i).isOk == false) {
							ToastUtils.show(GlobleEditActionAty.this,R.string.text_action_no_add);
							return;
						}
					}
					// Counts the loaded rows. If every row was loaded, nothing new exists and the
					// screen closes without a request.
					List<Boolean> mList = new ArrayList<Boolean>();
					for (int j = 0; j < mExecuteItems.size(); j++) {
						if (mExecuteItems.get(j).oldDataFlag) {
							mList.add(mExecuteItems.get(j).oldDataFlag);
						}
					}
					if (mList.size() == mExecuteItems.size()) {
						setResult(75, getIntent());
						finish();
					} else {
						// Shows a loading message. After 3 seconds timeoutRunnable shows a timeout
						// message unless a reply removes it first.
						SimpleHUD.showLoadingMessage(GlobleEditActionAty.this,
										getResources().getString(R.string.text_handle), true);
						handler.postDelayed(timeoutRunnable, 3000);
						// Starts or resumes the chain at newItemPositions[addPosition]. After an
						// ERR reply addPosition has not moved, so the same row is sent again.
						ActionFlag = newItemPositions.get(addPosition);
						mExecuteItems.get(ActionFlag).ActionFlag = ActionFlag;
						// One-shot flag that makes the next bind show the waiting animation on
						// this row.
						mExecuteItems.get(ActionFlag).carryOutIconFlag=true;
						mAdapter.notifyDataSetChanged();
						// Result 3 is what the caller gets if the screen closes during the chain.
						// A completed chain replaces it with 75.
						setResult(3);
						// For direction-control keys, the key state is copied from the base view's
						// real state before the row is packed.
						if (mExecuteItems.get(ActionFlag).keyInfo.getKeyType() == KeyCtlType.CTL_DIR)
							mExecuteItems.get(ActionFlag).keyInfo.mKeyState = mExecuteItems.get(ActionFlag).baseView.viewRealState;
						globalMacroId = (byte) getIntent().getExtras().getInt("id");
						globalMacroActionRoomInfo = new GlGlobalMacroActionRoomInfo(
								globalMacroId,
								(byte) 1,
								mExecuteItems.get(ActionFlag).getmRoomInfo(),
								mExecuteItems.get(ActionFlag).getmButtonInfo(),
								mExecuteItems.get(ActionFlag).getKeyInfo(),
								mExecuteItems.get(ActionFlag).getFb1CtlInfo(),
								mExecuteItems.get(ActionFlag).mFb1Rollback,
								mExecuteItems.get(ActionFlag).getPlugState(),
								(short) mExecuteItems.get(ActionFlag).getEdit(),
								mExecuteItems.get(ActionFlag).mActionName,
								mExecuteItems.get(ActionFlag).getData(),
								mExecuteItems.get(ActionFlag).curtainProgress,
								mExecuteItems.get(ActionFlag).mAcPanelState);
						// The reply comes back as a GL_NORMAL_ACTION_ADD broadcast, which the
						// receiver uses to send the next row.
						GlobalVariable.mMacroHandle.globalMacroActionAdd(globalMacroActionRoomInfo);
					}
				}
			});
			
			GLOBAL = getIntent().getExtras().getBoolean("GLOBAL");
			globalMacroId = (byte) getIntent().getExtras().getInt("id");
			GlobalVariable.mCurrentExecuteData.baseViewMap.clear();
			// Must run before loading, because loading groups actions only under devices already
			// in hosts.
			getHosts();
			loadGlobleActionInfos();
		}

	}
	/**
	 * Keeps the bound and temporary devices whose type is one of the three listed. A null list
	 * leaves hosts empty, and then no loaded action can be grouped.
	 */
	private void getHosts(){
    ArrayList<DevInfo> mList = GlobalVariable.mDeviceHandle
        .getBindAndTempDevList();
    if(mList != null) {
      for(DevInfo devInfo : mList) {
        switch (devInfo.mDevType) {
          case GL_DEV_THINKER:
          case GL_DEV_THINKER_MINI:
          case GL_DEV_THINKER_PRO:
            hosts.add(devInfo);
            break;
          default:
            break;
        }
      }
    }

  }

	/**
	 * Rebuilds typeList, hostId and mExecuteItems from the actions stored for globalMacroId.
	 * Actions are grouped in hosts order, and an action whose device id matches no host is left
	 * out.
	 */
	private void loadGlobleActionInfos() {
    ArrayList<GlGlobalMacroActionInfo> infos = GlobalVariable.mMacroHandle.globalMacroActionListGet(globalMacroId);
    // A null or empty reply leaves every list unchanged. oldDataSize is then taken from
    // glGlobalMacroActionInfos as it stands.
    if(infos != null && infos.size() > 0) {
      typeList.clear();
      hostId.clear();
      for(DevInfo host : hosts){
        ArrayList<ExecuteItem> items = new ArrayList<ExecuteItem>();
        for(GlGlobalMacroActionInfo info : infos) {
          if(info.getGlobalMacroDevId() == host.getDevId() ) {
            ExecuteItem item = new ExecuteItem();
            item.glGlobalMacroActionInfo = info;
            // Loaded rows count as old and complete, so a save skips them and the isOk check
            // passes.
            item.oldDataFlag = true;
            item.isOk = true;
            items.add(item);
          }
        }
        // A group is added only for a host that has actions. This keeps hostId and typeList the
        // same length with matching indices.
        if(items.size() > 0) {
          typeList.add(items);
          int devId = host.getDevId();
          hostId.add(devId);
        }
      }

      glGlobalMacroActionInfos.clear();
      mExecuteItems.clear();
      // Flattening in group order keeps each host's rows contiguous. For example, hosts A with 2
      // actions and B with 3 give rows 0–1 for A and 2–4 for B.
      for(ArrayList<ExecuteItem> mItems : typeList) {
        for(ExecuteItem item : mItems) {
          mExecuteItems.add(item);
          glGlobalMacroActionInfos.add(item.glGlobalMacroActionInfo);
        }
      }
    }
    oldDataSize = glGlobalMacroActionInfos.size();
    mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered here, so replies that arrive after the screen closes are
		// not handled.
		unregisterReceiver(mBroadcastReceiver);
		GlobalVariable.SceneAddRoomSelectIndex=0;
		super.onDestroy();
	}
  /**
   * Builds a new row from the room and button in GlobalVariable.ItemExecuteData, puts it at the
   * end of its host's group, and points currentPosition at it. The calling result branch then
   * fills in the details.
   */
  private void appendActionItem() {
		ExecuteItem newitem = new ExecuteItem();
        newitem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
        newitem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
        // Completeness is chosen from the button type in mCurrentRoomInfo. KEY and WIFI_PLUG rows
        // are complete at once. FEEDBACK_SWITCH rows get a name but wait for their channel result.
        switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType()) {
          case FEEDBACK_SWITCH:
            newitem.mActionName = newitem.mButtonInfo.getRoomButtonName();
            break;
          case KEY:
            newitem.isOk = true;
            newitem.mActionName = newitem.mButtonInfo.getRoomButtonName();
            break;
          case WIFI_PLUG:
            newitem.isOk = true;
            break;
          default:
            break;
        }
        int devId = 0;
        boolean iscontains = false;
        // The host is found by comparing the room's host MD5 with each device's MD5 as strings.
        // With no match, devId stays 0.
        String roomMd5Str = MD5Generator.bytes2String(newitem.mRoomInfo.getHostDevMd5());
        for(DevInfo info : hosts){
          if(roomMd5Str.equals(MD5Generator.bytes2String(info.getDevMd5()))){
            devId = info.getDevId();
            if(hostId.contains(devId)) {
              iscontains = true;
            }
            break;
          }
        }
        newitem.setDevId(devId);
        newItemCount++;
        if(iscontains) {
          int index = hostId.indexOf(devId);
          int i = 0;
          int lastItemPosition = 0;
          // The loop includes the host's own group, so the sum is the row just past that group.
          // With group sizes 2 and 3, adding to group 0 gives 2, and the rows of group 1 move to
          // 3–5.
          for(i = 0;i <= index;i++ ) {
            lastItemPosition +=typeList.get(i).size();
          }
          typeList.get(index).add(typeList.get(index).size(),newitem);
          mExecuteItems.add(lastItemPosition, newitem);
          currentPosition = lastItemPosition;
          // Pending positions from the insert on move down by one so they still point at the
          // same items. For example, inserting at 2 turns [2, 4] into [3, 5].
          for(i = 0; i < newItemPositions.size(); i++) {
            if(newItemPositions.get(i) >= lastItemPosition) {
              newItemPositions.set(i, newItemPositions.get(i) + 1);
            }
          }
          // Recorded after the shift so the new row's own position is not shifted.
          newItemPositions.add(lastItemPosition);
        } else {
          // A host without a group gets a new group at the end. Its row goes at the end of
          // mExecuteItems, which keeps the layout intact.
          ArrayList<ExecuteItem> items = new ArrayList<ExecuteItem>();
          items.add(newitem);
          typeList.add(items);
          hostId.add(devId);
          mExecuteItems.add(newitem);
          currentPosition = mExecuteItems.size()-1;
          newItemPositions.add(currentPosition);
        }
        // The chosen remote's key list is attached to the row so a later key click can reopen the
        // same list.
        roomId = mExecuteItems.get(currentPosition).getRoomInfo().getRoomId();
        buttonId = mExecuteItems.get(currentPosition).getmButtonInfo().getRoomButtonId();
        mExecuteItems.get(currentPosition).rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 遥控器
		if (resultCode == 6) {
			// A currentPosition past the end means the add button started this flow, so the row is
			// created first.
			if(currentPosition > mExecuteItems.size())  {
				appendActionItem();
			}
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(currentPosition,GlobalVariable.mCurrentExecuteData.base);
			mExecuteItems.get(currentPosition).baseView = GlobalVariable.mCurrentExecuteData.base;
			mExecuteItems.get(currentPosition).keyInfo = mExecuteItems.get(currentPosition).baseView.rcKeyInfo;
			if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
				// An empty or null key name is replaced by "key" so the action name is never just
				// a room name and a dash.
				if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName == null
						|| GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName.equals(""))
					GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName = "key";
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).getmRoomInfo().getRoomName()
						+ "-"
						+ GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(
								currentPosition).rcKeyInfo.mKeyName;
				// When the combined room-key name is longer than 24 by ByteUtil.Stringlength, only
				// the key name is kept. For example, "Hall-Power" is 10 and stays.
				if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
					mExecuteItems.get(currentPosition).mActionName = GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName;
				}
				mExecuteItems.get(currentPosition).ShowName = GlobalVariable.mCurrentExecuteData
						.getBaseViewMap().get(currentPosition).rcKeyInfo.mKeyName;
				mExecuteItems.get(currentPosition).isOk = true;
				mAdapter.notifyDataSetChanged();

			}
		}
		if (requestCode == 59 && resultCode == 59) {
			// This branch always appends, whatever currentPosition holds. The null base view is
			// stored under the last index of the list.
			appendActionItem();
			GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(mExecuteItems.size() - 1, null);
			mAdapter.notifyDataSetChanged();
		}

		// 普通
		if (requestCode == 59 && resultCode == 16) {
		// Same pending-add check as in the remote branch.
		if(currentPosition > mExecuteItems.size())  {
				appendActionItem();
			}
			String showName = "";
			// Room and button are taken from mCurrentRoomInfo, which overwrites what
			// appendActionItem copied.
			mExecuteItems.get(currentPosition).mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			mExecuteItems.get(currentPosition).mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).data = GlobalVariable.ItemExecuteData.data;
			switch (mExecuteItems.get(currentPosition).mButtonInfo.mRoomButtonType) {
			case STATIC_RC:
				showName = GlobalVariable.ItemExecuteData.base.viewName;
				mExecuteItems.get(currentPosition).ShowName = showName;
				break;
			default:
				// For subtype 1, key types 0 to 5 and 55 show the temperature label with the
				// chosen value, and 56 shows the other label. Any other key type leaves showName
				// empty, so the action name ends in a dash.
				switch (mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonSubtype()) {
				case 1:// 空调或地暖
					switch (GlobalVariable.ItemExecuteData.keyType) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 55:
						showName = airName[1]+ GlobalVariable.ItemExecuteData.tempValue+ getResources().getString(R.string.text_irlib_temperature_letter);
						mExecuteItems.get(currentPosition).ShowName = showName;
						break;
					case 56:
						showName = airName[0];
						mExecuteItems.get(currentPosition).ShowName = showName;
						break;
					default:
						break;
					}
					break;
				default:
					showName = GlobalVariable.ItemExecuteData.base.viewName;
					mExecuteItems.get(currentPosition).ShowName = showName;
					break;
				}
				break;
			}
			// No length limit is applied in this branch, unlike the other result branches.
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems
					.get(currentPosition).mButtonInfo.getRoomButtonName()
					+ "-"
					+ showName;
			mAdapter.notifyDataSetChanged();
		}

		// wifi插座
		if (resultCode == 64) {
			Bundle b = data.getExtras();
			// The off label is the default. It changes only when road 1 reports "ON".
			String describe = getResources().getString(R.string.text_switch_off);
			if(currentPosition > mExecuteItems.size())  {
				appendActionItem();
			}
			// Only road 1 builds a plug state. isOn follows the SwitchNoOff extra.
			switch (b.getInt("socketRoad")) {
      case 1:
        boolean isOn = false;
        if (b.getString("SwitchNoOff").equals("ON")) {
          describe = getResources().getString(R.string.text_lock_status_open);
          isOn = true;
        }
        mExecuteItems.get(currentPosition).plugState = new PlugCtrlState(true, false,
            false, false, isOn, false, false, false);
        break;
      default:
        break;
      }
      mExecuteItems.get(currentPosition).mActionName = mExecuteItems
          .get(currentPosition).mButtonInfo.getRoomButtonName()
          + "-"
          + describe;
      // A name longer than 24 falls back to the button name alone.
      if (ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName) > 24) {
        mExecuteItems.get(currentPosition).mActionName = mExecuteItems
            .get(currentPosition).mButtonInfo.getRoomButtonName();
      }
			mExecuteItems.get(currentPosition).ShowName = describe;
			mAdapter.notifyDataSetChanged();
		}
		// 大智能
		if (resultCode == 61) {
			Bundle b = data.getExtras();
			StringBuffer describe=new StringBuffer();
			// The chooser returns the row it edited. A pending add replaces it with the row just
			// created.
			int position = b.getInt("position");
			if(currentPosition > mExecuteItems.size())  {
				appendActionItem();
        position =currentPosition;
			}
			boolean mFb1Rollback = b.getBoolean("negation");
			mExecuteItems.get(position).mFb1Rollback = mFb1Rollback;
			// In negation mode each chosen channel adds its letter. For example, A and C give "ac"
			// followed by the on-off label, and all four state bytes are 0.
			if (mFb1Rollback) {
				mExecuteItems.get(position).isOk = true;
				boolean mA = b.getBoolean("fb1a");
				boolean mB = b.getBoolean("fb1b");
				boolean mC = b.getBoolean("fb1c");
				boolean mD = b.getBoolean("fb1d");
				mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(mA, mB, mC, mD, (byte) 0, (byte) 0, (byte) 0, (byte) 0);		
				describe = new StringBuffer();
				if (mA)	describe.append("a");
				if (mB)describe.append("b");
				if (mC)describe.append("c");
				if (mD)describe.append("d");
				describe.append(getResources().getString(R.string.text_state_onoff));
			} else {
				// road is the number of channels, 1 to 4. Each channel has a use flag, a state and
				// a label in the extras. With no channel in use, the row's control info is left
				// unchanged.
				switch (b.getInt("road")) {
				case 1:
					// When isfb1Use is false, nothing on the row changes: not isOk, not the
					// control info.
					if (b.getBoolean("isfb1Use") == true) {
						int fb1State = b.getInt("fb1State");
						controlOne = b.getBoolean("isfb1Use");
						mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, false, false, false, (byte) fb1State, (byte) 0, (byte) 0, (byte) 0);
						mExecuteItems.get(position).isOk = true;
						if (controlOne) {
							describe.append(b.getString("fb1StateStr"));
						} else {
							describe.append(getResources().getString(R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;
						}
					}
					break;
				case 2:
					controlOne = b.getBoolean("isfb2AUse");
					controlTwo = b.getBoolean("isfb2BUse");
					// When neither channel is used, the row keeps its earlier state and the
					// description stays empty.
					if (controlOne || controlTwo) {
						int fb2AState = b.getInt("fb2AState");
						int fb2BState = b.getInt("fb2BState");
						mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, false, false, (byte) fb2AState,(byte) fb2BState, (byte) 0, (byte) 0);
						if (controlOne) {
							describe.append(b.getString("fb2AStateStr"));
						}						
						if (controlTwo) {
							describe.append(b.getString("fb2BStateStr"));
						}
						mExecuteItems.get(position).isOk = true;
						if (!controlOne && !controlTwo) {
							describe.append(getResources().getString(R.string.text_no_setting));
							mExecuteItems.get(position).isOk = false;
						}
					}
					break;
				case 3:
					controlOne = b.getBoolean("isfb3AUse");
					controlTwo = b.getBoolean("isfb3BUse");
					controlThree = b.getBoolean("isfb3CUse");
					if (controlOne || controlTwo || controlThree) {
						int fb3AState = b.getInt("fb3AState");
						int fb3BState = b.getInt("fb3BState");
						int fb3CState = b.getInt("fb3CState");
						mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, controlThree,false, (byte) fb3AState, (byte) fb3BState,(byte) fb3CState, (byte) 0);
					}
					if (controlOne) {
						describe.append(b.getString("fb3AStateStr"));
					}
					if (controlTwo) {
						describe.append(b.getString("fb3BStateStr"));
					}
					if (controlThree) {
						describe.append(b.getString("fb3CStateStr"));
					}
					// Cases 3 and 4 mark the row complete first, then undo that and add the
					// not-set label when no channel was chosen.
					mExecuteItems.get(position).isOk = true;
					if (!controlOne && !controlTwo && !controlThree) {
						describe.append(getResources().getString(R.string.text_no_setting));
						mExecuteItems.get(position).isOk = false;
					}
					break;
				case 4:
					controlOne = b.getBoolean("isfb4AUse");
					controlTwo = b.getBoolean("isfb4BUse");
					controlThree = b.getBoolean("isfb4CUse");
					controlFour = b.getBoolean("isfb4DUse");
					if (controlOne || controlTwo || controlThree || controlFour) {
						int fb4AState = b.getInt("fb4AState");
						int fb4BState = b.getInt("fb4BState");
						int fb4CState = b.getInt("fb4CState");
						int fb4DState = b.getInt("fb4DState");
						mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, controlThree,controlFour,(byte)fb4AState, (byte)fb4BState, (byte)fb4CState, (byte)fb4DState);				
					}
					if (controlOne) {
						describe.append(b.getString("fb4AStateStr"));
					}					
					if (controlTwo) {
						describe.append(b.getString("fb4BStateStr"));
					}					
					if (controlThree) {
						describe.append(b.getString("fb4CStateStr"));
					}					
					if (controlFour) {
						describe.append(b.getString("fb4DStateStr"));
					}
					mExecuteItems.get(position).isOk = true;
					if (!controlOne && !controlTwo && !controlThree && !controlFour) {
						describe.append(getResources().getString(R.string.text_no_setting));
						mExecuteItems.get(position).isOk = false;
					}
					break;
				}
			}
			// The action name is written at currentPosition, while the show name and control info
			// use position.
			mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName()+ "-"+ describe.toString();
			if(ByteUtil.Stringlength(mExecuteItems.get(currentPosition).mActionName)>24) {
				mExecuteItems.get(currentPosition).mActionName = mExecuteItems.get(currentPosition).mButtonInfo.getRoomButtonName();
			}
			mExecuteItems.get(position).ShowName = describe.toString();
			mAdapter.notifyDataSetChanged();
		}else if(resultCode == 105){
			if(currentPosition > mExecuteItems.size())  {
				appendActionItem();
			}
			// Progress defaults to 0. The name shows the closed share as 100 minus progress, so 30
			// gives 70%.
			byte progress=data.getByteExtra("progress", (byte) 0);
			mExecuteItems.get(currentPosition).curtainProgress=progress;
			mExecuteItems.get(currentPosition).isOk = true;
			mExecuteItems.get(currentPosition).mActionName=GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonName()+"-"+getString(R.string.text_door_close)+(100-progress)+"%";
			mAdapter.notifyDataSetChanged();
		}
		// 时间、名字
		if (resultCode == 102) {
			Bundle b = data.getExtras();
			int position = b.getInt("position");
			// Writes the returned delay and name straight into the row view cached by the adapter
			// for that position. The row's item is not changed, so the next bind shows the stored
			// values again.
			Map<Integer, View> mView = mAdapter.getmView();
			TextView showTime = (TextView) mView.get(position).findViewById(
					R.id.showTime);
			TextView name = (TextView) mView.get(position).findViewById(
					R.id.devName);
			showTime.setText(b.getString("delay"));
			name.setText(b.getString("name"));
		}
	}

  private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
    @Override
    public void drop(int from, int to) {
    }
  };

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This is the reply to one add request. OK marks the row and advances addPosition. ERR
			// marks the row without advancing and stops the save, so a later save sends the same
			// item again. RUNNING_OR_FULL returns early and leaves the timeout callback in place.
			if (action.equals("GL_NORMAL_ACTION_ADD")) {
         // The ack is read from the shared callback object, not from the intent.
         switch (GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo.getAckState()) {
           case ERR:
             // The failed row gets back the icon recorded for ActionFlag on an earlier bind.
             mExecuteItems.get(ActionFlag).failIconFlag=true;
             mAdapter.notifyDataSetChanged();
             handler.removeCallbacks(timeoutRunnable);
             SimpleHUD.dismiss();
             ToastUtils.show(GlobleEditActionAty.this, R.string.text_adding_extension_notok);
             return;
            case OK:
              mExecuteItems.get(ActionFlag).successIconFlag=true;
              mAdapter.notifyDataSetChanged();
              addPosition++;
              break;
            case RUNNING_OR_FULL:
            SimpleHUD.showErrorMessage(context, getResources().getString(
                        R.string.text_action_full), true);
              return;	
           // Any other ack state falls through without moving addPosition, so the same row is sent
           // again below.
           default:
             break;
         }
			   handler.removeCallbacks(timeoutRunnable);
			   // Finishes once every new row has an OK reply. With 3 new rows, the first two OK
			   // replies send the next row and the third closes the screen.
			   if (addPosition>=newItemCount) {
					SimpleHUD.dismiss();
					Intent intent2=new Intent();
					// The GloadIsChange broadcast tells other screens that this macro's actions
					// changed.
					intent2.setAction("GloadIsChange");
					sendBroadcast(intent2);
					GlobleEditActionAty.this.setResult(75, getIntent());
					GlobalVariable.mCurrentExecuteData.baseViewMap.clear();
					finish();
			   } else {
					// Each later row is packed the same way as the first one in the save handler,
					// including the direction-key state copy.
					ActionFlag = newItemPositions.get(addPosition);
					if (mExecuteItems.get(ActionFlag).keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
						mExecuteItems.get(ActionFlag).keyInfo.mKeyState = mExecuteItems.get(ActionFlag).baseView.viewRealState;
					}
					globalMacroId = (byte) getIntent().getExtras().getInt("id");
					globalMacroActionRoomInfo = new GlGlobalMacroActionRoomInfo(
							globalMacroId,
							(byte) 1,
							mExecuteItems.get(ActionFlag).getmRoomInfo(),
							mExecuteItems.get(ActionFlag).getmButtonInfo(),
							mExecuteItems.get(ActionFlag).getKeyInfo(),
							mExecuteItems.get(ActionFlag).getFb1CtlInfo(),
							mExecuteItems.get(ActionFlag).mFb1Rollback,
							mExecuteItems.get(ActionFlag).getPlugState(),
							(short) mExecuteItems.get(ActionFlag).getEdit(),
							mExecuteItems.get(ActionFlag).getmActionName(),
							mExecuteItems.get(ActionFlag).getData(),
							mExecuteItems.get(ActionFlag).curtainProgress,
							mExecuteItems.get(ActionFlag).mAcPanelState);
					GlobalVariable.mMacroHandle.globalMacroActionAdd(globalMacroActionRoomInfo);
			   }
			} else if ((action.equals("SCENE_ACTION_DELETE") && deletePending)
					|| action.equals("GL_NORMAL_ACTION_DELETE")) {
				state=GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo.getAckState();
        switch (state) {
          case ERR:
            ToastUtils.show(GlobleEditActionAty.this, context.getResources().getString(R.string.text_control_fail));
            break;
          case OK:
            ToastUtils.show(GlobleEditActionAty.this, context.getResources().getString(R.string.text_control_success));
            deleteAction();
            mAdapter.notifyDataSetChanged();
            // oldDataSize goes down only for deletes that this screen marked as pending.
            if (deletePending) {
              oldDataSize--;
              deletePending = false;
            }
            break;
          default:
            break;
        }
				
			} 
		}
	};
   private Boolean touchScrolling = false;
   /**
    * Only shows a timeout message. The loading state and the chain are left as they are.
    */
   Runnable timeoutRunnable = new Runnable() {
      @Override
      public void run() {
      	SimpleHUD.showInfoMessage(GlobleEditActionAty.this, getResources().getString(
                    R.string.text_net_out_time), true);
      }
   };
   /**
    * Created with the activity on the main thread, so posted runnables run on the UI thread.
    */
   Handler handler = new Handler();
   /**
    * Binds each ExecuteItem to a list row and wires the row's click, key, delay and remove
    * controls to the activity's shared state.
    */
   class ExecuteAdapter extends CommonAdapter<ExecuteItem> {
		private int mCurrentPosition = 0;
		/**
		 * Holds the icon of the row being bound. Every bind overwrites it.
		 */
		ImageView icon;
		private boolean isChoose;

		public ExecuteAdapter(Context context,
				List<ExecuteItem> mDatas) {
			super(context, mDatas,R.layout.scene_execute_listview_item);
		}

		@Override
		public void convert(final ViewHolder helper, final ExecuteItem item, final int position) {
			// Rows are recycled, so visibility is reset before the item decides what to show.
			helper.getView(R.id.keyBtn).setVisibility(View.GONE);
			helper.getView(R.id.key).setVisibility(View.GONE);
			helper.getView(R.id.delay).setVisibility(View.VISIBLE);
			helper.getView(R.id.showTime).setVisibility(View.GONE);

			icon = (ImageView) helper.getView(R.id.icon);
			helper.getView(R.id.click_remove).setId(position);

			icon.setBackgroundResource(R.drawable.scene_icon_action);
			// The delay field's tag holds the row position. The touch listener and the text
			// watcher read it.
			helper.getView(R.id.delay).setTag(position);
			helper.setText(R.id.key, item.ShowName);
       
      // Loaded items take the device id from the stored action info. New items use the id set in
      // appendActionItem.
      int devId = 0;
      if(item.glGlobalMacroActionInfo != null){
        devId = item.glGlobalMacroActionInfo.getGlobalMacroDevId();
      }else {
        devId = item.getDevId();
      }
      // The row gets the host header only when it is the first row of its group. With group sizes
      // 2 and 3, rows 0 and 2 show the header.
      int typeindex = hostId.indexOf(devId);
      int devPosition =0;
      int i;
      for (i=0;i<typeindex;i++) {
        devPosition +=typeList.get(i).size();
      }
      if( devPosition- position == 0 ){
        helper.getView(R.id.rl_hostname).setVisibility(View.VISIBLE);
        for(DevInfo devInfo : hosts){
          if(devInfo.getDevId() == devId){
            helper.setText(R.id.text_hostname,devInfo.getDevName());
            break;
          }
        }
      }else {
        helper.getView(R.id.rl_hostname).setVisibility(View.GONE);
      }

			helper.getView(R.id.room_choose_rl).setOnClickListener(
					new View.OnClickListener() {// 编辑动作
						@Override
						public void onClick(View arg0) {
							// Only loaded rows open ActionEditAty, as request 102. Clicking a new
							// row makes it unclickable.
							if (mExecuteItems.get(position).oldDataFlag) {
								// Highlights the row for 300 ms as tap feedback.
								helper.getView(R.id.room_choose_rl).findViewById(R.id.room_choose_rl).setBackgroundResource(R.drawable.listview_item_select);
								handler.postDelayed(new Runnable() {
								public void run() {
									helper.getView(R.id.room_choose_rl).findViewById(R.id.room_choose_rl).setBackgroundResource(R.drawable.listview_item_normal);
								}
							}, 300);
							// The row is handed to ActionEditAty through a global, not through the
							// intent.
							GlobalVariable.actionInfo=mExecuteItems.get(position);
							Bundle bundle = new Bundle();
							bundle.putBoolean("GLOBAL", GLOBAL);
							bundle.putInt("position", position);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(GlobleEditActionAty.this,ActionEditAty.class);
							startActivityForResult(intent, 102);
						} else {
								helper.getView(R.id.room_choose_rl).setClickable(false);
							}
						}
					});
			// Only rows that carry button info get a type icon and name. Loaded rows keep the
			// default icon.
			if (item.getmButtonInfo() != null) {
				icon.setBackgroundDrawable(null);
				helper.getView(R.id.showTime).setVisibility(View.GONE);
				helper.setText(R.id.devName, item.getmButtonInfo()
						.getRoomButtonName());
				helper.setText(R.id.roomName, item.getRoomInfo().getRoomName());
				helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);
				switch (item.getmButtonInfo().getRoomButtonType()) {
				default:
					// The button subtype is used as an index into RcSubtype.values() to pick the
					// remote icon.
					switch (RcSubtype.values()[item.getmButtonInfo().getRoomButtonSubtype()]) {
					case RC_SUBTYPE_AIR:
						icon.setBackgroundResource(R.drawable.scene_icon_airconditioning);
						break;
					case RC_SUBTYPE_CURTAIN:
						icon.setBackgroundResource(R.drawable.scene_icon_curtain);
						break;
					case RC_SUBTYPE_STB:
						icon.setBackgroundResource(R.drawable.scene_icon_stb);
						break;
					case RC_SUBTYPE_TV:
						icon.setBackgroundResource(R.drawable.scene_icon_televition);
						break;
					case RC_SUBTYPE_FAN:
						icon.setBackgroundResource(R.drawable.scene_icon_fan);
						break;

					case RC_SUBTYPE_AIR_CODE:
						icon.setBackgroundResource(R.drawable.scene_icon_airconditioning);
						break;
					case RC_SUBTYPE_STB_CODE:
						icon.setBackgroundResource(R.drawable.scene_icon_stb);
						break;
					case RC_SUBTYPE_TV_CODE:
						icon.setBackgroundResource(R.drawable.scene_icon_televition);
						break;
					case RC_SUBTYPE_FAN_CODE:
						icon.setBackgroundResource(R.drawable.scene_icon_fan);
						break;
					case RC_SUBTYPE_DVD_CODE:
						icon.setBackgroundResource(R.drawable.scene_icon_stb);
						break;
					case RC_SUBTYPE_DVD:
						icon.setBackgroundResource(R.drawable.scene_icon_stb);
						break;

					case RC_SUBTYPE_RESERVE:
						icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
						break;
					case RC_SUBTYPE_CUSTOM:
						icon.setBackgroundResource(R.drawable.scene_icon_selfdefine);
						break;
					default:
						icon.setBackgroundResource(R.drawable.scene_icon_action);
						break;
					}
					// An empty show name shows the key button. Otherwise the chosen key's text is
					// shown.
					if (item.ShowName == null
							|| item.ShowName.equals("")) {
						helper.getView(R.id.key).setVisibility(View.GONE);
						helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);
					} else {
						helper.setText(R.id.key, item.ShowName);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					}
					break;
				
				case KEY:
					icon.setBackgroundResource(R.drawable.scene_icon_button);
					helper.getView(R.id.key).setVisibility(View.GONE);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					break;

				case WIFI_PLUG:
					icon.setBackgroundResource(R.drawable.socket_local150);
					helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					helper.getView(R.id.key).setVisibility(View.VISIBLE);
					helper.setText(R.id.key, item.ShowName);
					break;
				case FEEDBACK_SWITCH:
					// The icon follows the channel count in the subtype, 1 to 4.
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
					if (item.ShowName == null
							|| item.ShowName.equals("")) {
						helper.getView(R.id.key).setVisibility(View.GONE);
						helper.getView(R.id.keyBtn).setVisibility(View.VISIBLE);
					} else {
						helper.setText(R.id.key, item.ShowName);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					}
					break;
				case STATIC_RC:
						icon.setBackgroundResource(R.drawable.air_cleaner_remote);
						helper.getView(R.id.key).setVisibility(View.VISIBLE);
						helper.getView(R.id.keyBtn).setVisibility(View.GONE);
					break;
        case FEEDBACK_CURTAIN:
          icon.setBackgroundResource(R.drawable.motor_curtain_5);
          helper.getView(R.id.keyBtn).setVisibility(View.GONE);
          helper.getView(R.id.key).setVisibility(View.VISIBLE);
          // Shows the closed share, 100 minus the stored progress.
          helper.setText(R.id.key, (100-item.curtainProgress)+"%");
          break;
				}
			}

			// Loaded rows show their stored name and delay as text, and the delay editor is
			// hidden.
			if (item.oldDataFlag) {
				helper.getView(R.id.showTime).setVisibility(View.VISIBLE);
				helper.getView(R.id.delay).setVisibility(View.GONE);
        helper.setText(R.id.devName, item.glGlobalMacroActionInfo.getGlobalMacroActionName());
				helper.setText(R.id.showTime, item.glGlobalMacroActionInfo.getGlobalMacroActionDelay()+"");
			}
			// These shared lists gain one entry on every bind, not once per item.
			GlobalVariable.mCurrentExecuteData.mActionNameList.add("");
			GlobalVariable.mCurrentExecuteData.mEditList.add(0);
			// The three icon flags are one-shot. Each is cleared after one bind, so the next
			// redraw shows the normal icon.
			if (item.carryOutIconFlag == true) {
				icon.setBackgroundResource(R.anim.carry_out_waiting);
				item.carryOutIconFlag = false;
			}
			if (item.failIconFlag == true) {
				icon.setBackgroundDrawable(drawableMap.get(ActionFlag));
				item.failIconFlag = false;
			}
			if (item.successIconFlag == true) {
				icon.setBackgroundResource(R.drawable.rotate5);
				item.successIconFlag = false;
			}

			((EditText) helper.getView(R.id.delay))
			.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The row of the last tapped delay field is stored in index on ACTION_UP.
					// Returning false lets the field handle the touch as usual.
					if(event.getAction()==MotionEvent.ACTION_UP){
						index = (Integer) v.getTag();
					}
					return false;
				}
			});
			final int value = item.edit;
			helper.setText(R.id.delay, value + "");
			((EditText) helper.getView(R.id.delay))
			.setOnFocusChangeListener(new View.OnFocusChangeListener() {//获取焦点
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					isChoose = hasFocus;
				}
			});
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable s) {//编辑框内容发生改变
					// Empty text is ignored, so clearing the field keeps the previous edit value.
					if(!touchScrolling) {
						if (s!=null&&!"".equals(s.toString())){
							int position = (Integer) helper.getView(R.id.delay).getTag();// 取出文本框架绑定的数据位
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
			// Every bind clears focus, so focus is given back to the delay field the user last
			// tapped.
			if (index!= -1 && index == position) {
				((EditText) helper.getView(R.id.delay)).requestFocus();
			}

			mCurrentPosition = position;
			// Stores this row's final icon so a failed add can restore it later.
			drawableMap.put(position,icon.getBackground());
			helper.getView(R.id.key).setOnClickListener(
					new View.OnClickListener() {//编辑key
							@Override
							public void onClick(View view) {
							// Sets currentPosition and the shared room globals that the chooser
							// activities read before they start.
							currentPosition = position;
							GlobalVariable.mCurrentRoomInfo.rcKeyInfoList= mExecuteItems.get(position).rckeyArrayList;
							GlobalVariable.mCurrentRoomInfo.roomButtonInfo =mExecuteItems.get(position).mButtonInfo;
							GlobalVariable.mCurrentRoomInfo.roomInfo = mExecuteItems.get(position).getmRoomInfo();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							switch (mExecuteItems.get(position).mButtonInfo.getRoomButtonType()) {
							// STB and TV code remotes also pass the TVSTB flag.
							case DB_CODE_RC:
								if (mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_STB_CODE.ordinal()
										|| mExecuteItems.get(position).getmButtonInfo().getRoomButtonSubtype()== RcSubtype.RC_SUBTYPE_TV_CODE.ordinal()) {
									bundle.putBoolean("TVSTB", true);
									intent.putExtras(bundle);
								}
								intent.setClass(GlobleEditActionAty.this,ActivityRemoteControlChoose.class);
								startActivityForResult(intent, 59);
								break;
							case FEEDBACK_SWITCH:
								bundle.putInt("position", position);
								bundle.putBoolean("ischangeState", true);
								intent.putExtras(bundle);
								// Negation rows open the negation chooser. Both choosers reply
								// with result 61 and the row position, handled as request 87.
								if (mExecuteItems.get(position).mFb1Rollback) {
									intent.setClass(GlobleEditActionAty.this,Fb1NegationStateChoose.class);
								} else {
									intent.setClass(GlobleEditActionAty.this,ChooseFB1ExecuteAty.class);
								}
								startActivityForResult(intent, 87);
								break;
							case WIFI_PLUG:
								// The plug row is edited in a dialog that SceneUtils builds from
								// the row and the adapter.
								SceneUtils.editSwitchCustom(editSwitchItems, position, GlobleEditActionAty.this, mExecuteItems, mAdapter);
								Tools.createCustomDialog(GlobleEditActionAty.this, editSwitchItems, R.style.CustomDialogNewT);
								break;
              case FEEDBACK_CURTAIN:
                intent.setClass(GlobleEditActionAty.this, ChooseCurtainExecuteAty.class);
                // The current progress is passed along so the chooser opens at the row's present
                // setting.
                intent.putExtra("curtainProgress", item.curtainProgress);
                Log.e("Common"," progrress:"+item.curtainProgress);
                startActivityForResult(intent,59);
                break;
							default: // 电视或空调等
								intent.setClass(GlobleEditActionAty.this,ActivityRemoteControlChoose.class);
								startActivityForResult(intent, 88);
								break;
							}
						}
					});
			helper.getView(R.id.click_remove).setOnClickListener(
					new View.OnClickListener() {// 删除动作
						@Override
						public void onClick(View arg0) {
							currentPosition = position;
							// A new row is removed at once and is no longer counted for sending.
							if (newItemPositions.contains(position)) {
								newItemCount--;
                // indexOf returns an int, so this removes by index, not by value.
                newItemPositions.remove(newItemPositions.indexOf(position));
								deleteAction();
								GlobalVariable.mCurrentExecuteData.baseViewMap.remove(position);
								if (GlobalVariable.mCurrentExecuteData.mActionNameList.size() >= position) {
									GlobalVariable.mCurrentExecuteData.mActionNameList.remove(position);
									GlobalVariable.mCurrentExecuteData.mEditList.remove(position);
								}
								mAdapter.notifyDataSetChanged();
							} else {
				          // A loaded row is deleted on the device first. The list changes only
				          // when the delete broadcast reports OK.
				          if(GlobalVariable.mMacroHandle.globalMacroActionDel(globalMacroId, mExecuteItems.get(position).glGlobalMacroActionInfo) == 0){
				            deletePending = true;
				          }
							}
						}
					});
		}
	}
   /**
    * Removes the item at currentPosition from every parallel structure: its host group in
    * typeList, hostId when the group empties, glGlobalMacroActionInfos for items loaded from the
    * device, the pending positions and mExecuteItems. currentPosition must be set to the row
    * first.
    */
   private void deleteAction() {
      ExecuteItem mExecuteItem = mExecuteItems.get(currentPosition);
     int dev = 0;
     // Loaded rows take their device id from the stored info. New rows use the id set in
     // appendActionItem.
     if(mExecuteItem.glGlobalMacroActionInfo != null){
        dev = mExecuteItem.glGlobalMacroActionInfo.getGlobalMacroDevId();
       glGlobalMacroActionInfos.remove(mExecuteItem.glGlobalMacroActionInfo);
     }else {
       dev = mExecuteItem.getDevId();
     }
     int index = hostId.indexOf(dev);
     int i = 0;
     int lastItemPosition = 0;
     // The last row of a group takes the group and its host id with it, so the indices stay
     // aligned.
     if( typeList.get(index).size() == 1) {
       typeList.remove(index);
       hostId.remove(index);
     }else {
       // Sums the sizes of the groups before this host to get the group's start in mExecuteItems.
       // The in-group index is then currentPosition minus that start. For example, with group
       // sizes 2 and 3, removing position 3 removes index 1 of the second group.
       for(i = 0; i< index;i++) {
         lastItemPosition +=typeList.get(i).size();
       }
       typeList.get(index).remove(currentPosition - lastItemPosition);
     }
     // Pending positions after the removed row move up by one. For example, removing row 2 turns
     // [1, 4] into [1, 3].
     if(newItemPositions.size() > 0) {
       ArrayList<Integer> newPosition = new ArrayList<Integer>();
       for(Integer newItemPosition : newItemPositions) {
          if(newItemPosition > currentPosition) {
            newItemPosition --;
          }
         newPosition.add(newItemPosition);
       }
       newItemPositions = newPosition;
     }
      // This runs last because the lookups above still read the item at currentPosition.
      mExecuteItems.remove(currentPosition);
	}
  /**
   * Row whose delay field was last tapped, or -1 when none was.
   */
  private Integer index = -1;
	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are recorded under the name "SceneEditActionAty".
		MobclickAgent.onPageStart("SceneEditActionAty");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page timing started in onResume.
		MobclickAgent.onPageEnd("SceneEditActionAty");
		MobclickAgent.onPause(this);
	}
}
