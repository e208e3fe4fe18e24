package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcCodeInfo;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RcSubtype;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the only constructor takes arguments instead of being a no-argument one.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {
	public LayoutInflater inflaterx = null;
	public List<View> listViews = null;
	private View view = null;
	private TitleBarView titleView;
	public int studyType;//1:第一次学习，2：不是第一次学习
	public final int STUDY_TYPE_FIRST = 1;
	public final int STUDY_TYPE_AGAIN = 2;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("onKeyStudyBackResponse")) { //学习回复
				// Only a study started while studyActivity is 2 is handled here; other study
				// replies are ignored by this fragment.
				if(GlobalVariable.studyActivity == 2) {
					// In macro matching the progress dialog is left open; otherwise any reply,
					// including failure or timeout, closes it as a success.
					if(!GlobalVars.isMacroMatch) {
						progressTool.showSuccess();
					}
					switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
						case KEY_STUDY_STATE_FAIL:
							Toast.makeText(getActivity(), getResources().getString(R.string.text_study_fail),
									Toast.LENGTH_SHORT).show();
							break;
	
						case KEY_STUDY_STATE_SUCCESS:
							// The study flag is set to 2 for a macro match and 1 for a normal
							// study, so later code can tell them apart.
							if(GlobalVars.isMacroMatch) {
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 2;
							}else{
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 1;
							}
							// The success toast depends on the signal kind that was studied. Other
							// kinds show nothing.
							switch (GlobalVariable.mCurrentRoomInfo.studyType) {
								case KEY_SUBTYPE_315M:
									Toast.makeText(mContext,R.string.text_study_315_ok,
											Toast.LENGTH_SHORT).show();
									break;
		
								case KEY_SUBTYPE_433M:
									Toast.makeText(mContext,R.string.text_study_433_ok,
											Toast.LENGTH_SHORT).show();
									break;
								case KEY_SUBTYPE_IR:
									Toast.makeText(mContext,R.string.text_ir_ok,
											Toast.LENGTH_SHORT).show();
									break;
								default:
									break;
							}
							break;
						case KEY_STUDY_STATE_TIMEOUT:
							ToastUtils.show(mContext,R.string.text_study_timeout);
							break;
						default:
							break;
					}
				}
			}else if(action.equals("refreshName")){
				titleView.setTitleText(GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonName());
			}
		};
	};

	private int currentPage = 0;
	private Context mContext;
	private List<BaseView> allBaseViews = new ArrayList<>();
	private ArrayList<DialogItem> mStudyItems = new ArrayList<>();
	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<>();
	private ArrayList<DialogItem> mAlignItems = new ArrayList<>();
	private ArrayList<DialogItem> mAlignRowItems = new ArrayList<>();
	private ArrayList<DialogItem> mAlignColumnItems = new ArrayList<>();
	private LinearLayout parent;
	private int[] cTVIcons = {
			R.drawable.ui_icon_switch_normal,
			R.drawable.ui_icon_tvav_normal,
			R.drawable.ui_icon_exit_normal,
			R.drawable.ui_icon_return_normal,
			R.drawable.ui_icon_addvolume_normal,
			R.drawable.ui_icon_reducevolume_normal,
			R.drawable.ui_icon_add_normal,
			R.drawable.ui_icon_reduction_normal,
			R.drawable.ui_icon_mute_normal,
			R.drawable.ui_icon_dir_normal,
			R.drawable.ui_icon_fastforward_normal,
			R.drawable.ui_icon_slowlyforward_normal,
			R.drawable.ui_icon_afterbeforesong_normal,
			R.drawable.ui_icon_presong_normal,
			R.drawable.ui_icon_play_normal,
			R.drawable.ui_icon_repeats_normal,
			R.drawable.ui_icon_randombroadcast_normal,
			R.drawable.ui_icon_popup_normal,
			R.drawable.ui_icon_menu_normal,
			R.drawable.ui_icon_collection_normal,
			R.drawable.ui_icon_setting_normal,
			R.drawable.ui_icon_delete_normal,
			R.drawable.ui_icon_blank_normal, };

	private int[] cAirIcons = {
			R.drawable.ui_icon_automaticmode_normal,
			R.drawable.ui_icon_coldwind_normal,
			R.drawable.ui_icon_windspeed_normal,
			R.drawable.ui_icon_oxygenbar_normal,
			R.drawable.ui_icon_directionofwind_normal,
			R.drawable.ui_icon_time_normal,
			R.drawable.ui_icon_windclass_normal,
			R.drawable.ui_icon_dehumidification_normal,
			R.drawable.ui_icon_heating_normal,
			R.drawable.ui_icon_refrigeration_normal,
			R.drawable.ui_icon_windspeed2_normal,
			R.drawable.ui_icon_mode_normal,
			R.drawable.ui_icon_sleep_normal,
	};

	private int[] cOtherIcons = {
			R.drawable.ic_launcher,
			R.drawable.ui_icon_socket_normal,
			R.drawable.ui_icon_plug_normal,
			R.drawable.ui_icon_light_normal,
			R.drawable.ui_icon_curtainopen_normal,
			R.drawable.ui_icon_curtainclose_normal,
			R.drawable.ui_icon_curtainstop_normal,
	};

	private final String TAG = "FragmentRemoteControl";
	private final int LIST_COMPONENT_COUNT = 3;
	private RCInfo chooseInfo;
	private ProgressTool progressTool;
	private Point point = new Point();

	/**
	 * Opens a fresh IRLibDBManager on every call; nothing is cached between lookups.
	 */
	public int getP38RealIndex(int key) {
		IRLibDBManager dbManager = new IRLibDBManager(getActivity());
		int result = dbManager.getP38Index(key);
		return result;
	}

	public int getP64RealIndex(int key) {
		IRLibDBManager dbManager = new IRLibDBManager(getActivity());
		int result = dbManager.getP64Index(key);
		return result;
	}

	public int getP12RealIndex(int key) {
		IRLibDBManager dbManager = new IRLibDBManager(getActivity());
		int result = dbManager.getP12Index(key);
		return result;
	}

	public byte[] getTVSTBLibRealCode(RcCodeInfo mRoomButtonRcCodeInfo, int key,
									  RcSubtype rcSubtype) {
		// The caller's key number is one-based; shift it to zero-based before the index lookup,
		// and subtract one again from the looked-up index below.
		key -= 1;
		Log.e(TAG, " key" + key);
		String fileName = "";
		switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				// Builds the per-brand library name with a three-digit zero-padded number: a key
				// file value of "7" gives "tv_007.db". A non-numeric value makes Integer.valueOf
				// throw NumberFormatException.
				fileName = "tv_" + String.format("%03d",
						Integer.valueOf(mRoomButtonRcCodeInfo.mRcCodeKeyFile)) + ".db";
				break;

			case RC_SUBTYPE_STB_CODE:
				fileName = "stb_" + String.format("%03d",
						Integer.valueOf(mRoomButtonRcCodeInfo.mRcCodeKeyFile)) + ".db";
				break;

			case RC_SUBTYPE_IPTV_CODE:
				fileName = "iptv_" + String.format("%03d",
						Integer.valueOf(mRoomButtonRcCodeInfo.mRcCodeKeyFile)) + ".db";
				break;

			// Any other subtype leaves fileName empty, so the existence check below decides the
			// result.
			default:
				break;
		}

		byte[] code = null;
		// Returns null when no library file with this name exists in the app's database directory.
		File irLibFile = getActivity().getDatabasePath(fileName);
		if (irLibFile.exists()) {
			IRLibRCDBManager irLibRCDBManager = new IRLibRCDBManager(
					getActivity(), fileName);
			int realIndex = 0;
			// 使用实际的按键编号从库里面取出原始码
			switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
					// Each subtype has its own key-number table (P38 for TV, P64 for STB, P12 for
					// IPTV). The table result is also one-based, hence the second subtraction.
					realIndex = getP38RealIndex(key) - 1;
					break;
				case RC_SUBTYPE_STB_CODE:
					realIndex = getP64RealIndex(key) - 1;
					break;
				case RC_SUBTYPE_IPTV_CODE:
					realIndex = getP12RealIndex(key) - 1;
					break;

				default:
					break;
			}
			String ruleData = irLibRCDBManager.getIRLibKeyCode(realIndex);
			Log.e("FragmentRc", " ruleData:" + ruleData + " realIndex:" + realIndex
					+ " fileName:" + fileName);
			// The raw rule string from the library becomes sendable bytes only together with this
			// button's code model and rules.
			code = LibRcCodeUtil.codeTranslate(
					mRoomButtonRcCodeInfo.mRcCodeModel, ruleData,
					mRoomButtonRcCodeInfo.mRcCodeRules);

		}
		return code;
	}


	public FragmentRemoteControl(TitleBarView mTitleBarView, LinearLayout parent) {
		this.titleView = mTitleBarView;
		this.parent = parent;
	}


	/**
	 * arg1 of this message is the position of the view in allBaseViews.
	 */
	private final int MESSAGE_UPDATE_COMPONENT = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message message) {

			switch (message.what) {

				case MESSAGE_UPDATE_COMPONENT:
					int index = message.arg1;
					if (index < allBaseViews.size()) {
						BaseView baseView = allBaseViews.get(index);
						RcKeyInfo mButtonInfo = baseView.rcKeyInfo;
						// The rectangle runs from the key's origin to origin plus size: x=10,
						// y=20, width 50, height 30 gives Rect(10, 20, 60, 50).
						Rect rect = new Rect(mButtonInfo.getKeyX(),
								mButtonInfo.getKeyY(),
								mButtonInfo.getKeyX() + mButtonInfo.getKeyWidth(),
								mButtonInfo.getKeyY() + mButtonInfo.getKeyHeight());
						baseView.viewRect = rect;
						baseView.viewRealId = mButtonInfo.getKeyId();
						baseView.rcKeyInfo = mButtonInfo;
						baseView.rcInfo = chooseInfo;
						// Clears any earlier touch listener before setButtonListener installs the
						// handlers for this key.
						baseView.setOnTouchListener(null);
						baseView.setLongClickable(true);

						int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo
								.getRoomId();
						int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
								.getRoomButtonId();
						int keyId = mButtonInfo.getKeyId();
						KeyCtlState state = KeyCtlState.CTL_STATE_NOTHING;
						KeyCtlType type = mButtonInfo.getKeyType();
						RcKeyStateInfo stateInfo = null;
						// A direction key is studied per direction, so each of the five states is
						// queried separately. Any non-zero study flag counts as studied.
						if (type == KeyCtlType.CTL_DIR) {
							state = KeyCtlState.CTL_STATE_LEFT;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);
							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isDirLeftStudy = true;
							} else {
								baseView.isDirLeftStudy = false;
							}
							state = KeyCtlState.CTL_STATE_RIGHT;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);
							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isDirRightStudy = true;
							} else {
								baseView.isDirRightStudy = false;
							}
							state = KeyCtlState.CTL_STATE_UP;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);
							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isDirUpStudy = true;
							} else {
								baseView.isDirUpStudy = false;
							}
							state = KeyCtlState.CTL_STATE_DOWN;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);
							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isDirDownStudy = true;
							} else {
								baseView.isDirDownStudy = false;
							}

							state = KeyCtlState.CTL_STATE_CENTER;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);
							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isDirCenterStudy = true;
							} else {
								baseView.isDirCenterStudy = false;
							}
						} else if (type == KeyCtlType.CTL_CHANGE_BG) {
							state = KeyCtlState.CTL_STATE_NOTHING;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);

							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isStudy = true;
							} else {
								baseView.isStudy = false;
							}
						} else {
							state = KeyCtlState.CTL_STATE_NOTHING;
							stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
									roomId, buttonId, keyId, state);
							if (stateInfo.getKeyStateHasStudy() != 0) {
								baseView.isStudy = true;
							} else {
								baseView.isStudy = false;
							}

						}
						// Listeners are bound before the views are shown for this index.
						setButtonListener(baseView, index);
						showAllBaseViews(index);
						// A handled message breaks out to the super call below. Messages with
						// other what values also reach it through the switch.
						break;
					}
					// Out-of-range index: drop the message without passing it on
					return;
			}

			super.handleMessage(message);
		}

	};

	private boolean isTouchBottomRight = false;
	private boolean isFirstTime = true;

}
