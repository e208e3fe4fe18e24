package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.PagerSlidingTabStrip;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.dslv.ListComponentData;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.RectView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check on how this Fragment subclass is declared and constructed.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

	private final String TAG = "FragmentRemoteControl";

	private View view;

	private LinearLayout parent;

	private ViewPager pager;

	public LayoutInflater inflaterx = null;


	private boolean isFirstTime = true;

	private boolean isEditMode;
	private TitleBarView titleView;

	private RCInfo chooseInfo;

	RcKeyInfo currenKeyInfo;

	/**
	 * Compared against GlobalVariable.studyActivity when a study response arrives.
	 */
	public final int STUDY_TYPE_FIRST = 1;
	public final int STUDY_TYPE_AGAIN = 2;


	private Context mContext;
	private ProgressTool progressTool;

	private PopupWindow mPopupWindow;
	private PopupWindow mPopupWindow2;
	private View mPopView;
	private View mPopView2;
	private View mSearchView;




	private List<BaseView> allBaseViews = new ArrayList<BaseView>();

	private ArrayList<DialogItem> mStudyItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mAlignItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mAlignRowItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mAlignColumnItems = new ArrayList<DialogItem>();


	public List<View> listViews = null;


	private CustomAlertDialog dialogInput;
	private String inputName;
	private CustomAlertDialog.Builder customBuilderCancel;
	private CustomAlertDialog dialogCancel;

	private static final int ACTID_DEL = 1;
	private static final int ACTID_MATCH = 2;
	private static final int ACTID_ADD_LIST = 3;
	private static final int ACTID_CHANGE_NAME = 4;
	private static final int ACTID_CHANGE_BACKGROUND = 5;
	private static final int ACTID_BIND = 6;
	private static final int ACTID_ALIGN = 7;
	private static final int ACTID_RESIZE = 8;

	private static final int MSG_CAMERA_DOWN = 100;
	private static final int MSG_CAMERA_UP = 101;

	private PagerSlidingTabStrip tabs;

	private int[] cTVIcons = new int[] { R.drawable.ui_icon_switch_normal,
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
			R.drawable.ui_icon_blank_normal };

	private int[] cAirIcons = new int[] { R.drawable.ui_icon_automaticmode_normal,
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

	private int[] cOtherIcons = new int[] { R.drawable.ic_launcher,
			R.drawable.ui_icon_socket_normal,
			R.drawable.ui_icon_plug_normal,
			R.drawable.ui_icon_light_normal,
			R.drawable.ui_icon_curtainopen_normal,
			R.drawable.ui_icon_curtainclose_normal,
			R.drawable.ui_icon_curtainstop_normal,
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onKeyStudyBackResponse")) {
				// Study results are acted on only when the study was started as STUDY_TYPE_AGAIN.
				// Any other value of studyActivity ignores the broadcast here.
				if (GlobalVariable.studyActivity == STUDY_TYPE_AGAIN) {
					// The success indicator is shown only outside macro matching, and it is shown
					// whatever result the study returns.
					if(!GlobalVars.isMacroMatch){
						progressTool.showSuccess();
					}
					switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
						case KEY_STUDY_STATE_FAIL:
							Toast.makeText(getActivity(),getResources().getString(R.string.text_study_fail),
									Toast.LENGTH_SHORT).show();
							break;
						case KEY_STUDY_STATE_SUCCESS:
							// On success the button is marked as studied: 2 when the result came
							// from a macro match, 1 otherwise.
							if (GlobalVars.isMacroMatch) {
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 2;
							} else {
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 1;
							}
							// The confirmation text depends on which signal kind (315M, 433M or
							// IR) was studied. Other kinds show no message.
							switch (GlobalVariable.mCurrentRoomInfo.studyType) {
								case KEY_SUBTYPE_315M:
									Toast.makeText(mContext, R.string.text_study_315_ok, Toast.LENGTH_SHORT).show();
									break;
								case KEY_SUBTYPE_433M:
									Toast.makeText(mContext, R.string.text_study_433_ok, Toast.LENGTH_SHORT).show();
									break;
								case KEY_SUBTYPE_IR:
									Toast.makeText(mContext, R.string.text_ir_ok, Toast.LENGTH_SHORT).show();
									break;
								default:
									break;
							}
							break;
						case KEY_STUDY_STATE_TIMEOUT:
							ToastUtils.show(mContext, R.string.text_study_timeout);
							break;
						default:
							break;
					}
				}
			} else if (action.equals("refreshName")) {
				// The title is reloaded from the current room button, so a rename made elsewhere
				// appears here.
				titleView.setTitleText(GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonName());
			}
		}

	};

	private final int LIST_COMPONENT_COUNT = 3;

	Rect rectViewRect;
	Rect newRect;
	RectView rectView;
	private Point point = new Point();



	public float lastBaseViewX;
	public float lastBaseViewY;

	public float baseViewY;
	public float baseViewX;

	public float baseViewdx;
	public float baseViewdy;

	private final int MESSAGE_UPDATE_COMPONENT = 1;
	/**
	 * The anonymous Handler holds a reference to this fragment, and the lint warning about that is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_UPDATE_COMPONENT:
					int i = msg.arg1;
					// An index at or past the end of allBaseViews is dropped without touching any
					// view, so a message for a view that is no longer in the list does nothing.
					// This early return also skips super.handleMessage.
					if (i >= allBaseViews.size()) {
						return;
					}
					BaseView base = allBaseViews.get(i);
					RcKeyInfo component = base.rcKeyInfo;
					// The key stores position plus size, while Rect wants edges. For example, a
					// key at (10, 20) that is 50 wide and 40 high gives Rect(10, 20, 60, 60).
					Rect rect = new Rect(component.getKeyX(), component.getKeyY(), component.getKeyX() + component.getKeyWidth(), component.getKeyY()
							+ component.getKeyHeight());
					base.viewRect = rect;
					base.viewRealId = component.getKeyId();
					base.rcKeyInfo = component;

					// Every refreshed view is tied to the currently chosen remote.
					base.rcInfo = chooseInfo;
					// Any touch listener left over from an earlier pass is removed before
					// setButtonListener attaches the listeners for this index.
					base.setOnTouchListener(null);
					base.setLongClickable(true);
					// Study state is keyed by room, button, key and control state, and the room
					// and button come from the currently selected room.
					int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
					int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
					int keyId = component.getKeyId();
					KeyCtlState keyState = KeyCtlState.CTL_STATE_NOTHING;
					KeyCtlType type = component.getKeyType();
					RcKeyStateInfo stateInfo = null;
					// A direction key has five independently studied states: left, right, up, down
					// and centre. Each one is looked up and sets its own flag. Every other key
					// type keeps a single isStudy flag, read from CTL_STATE_NOTHING.
					if (type == KeyCtlType.CTL_DIR) {
						keyState = KeyCtlState.CTL_STATE_LEFT;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						// Any non-zero study value counts as studied; only 0 clears the flag.
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isDirLeftStudy = true;
						} else {
							base.isDirLeftStudy = false;
						}

						keyState = KeyCtlState.CTL_STATE_RIGHT;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isDirRightStudy = true;
						} else {
							base.isDirRightStudy = false;
						}

						keyState = KeyCtlState.CTL_STATE_UP;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isDirUpStudy = true;
						} else {
							base.isDirUpStudy = false;
						}

						keyState = KeyCtlState.CTL_STATE_DOWN;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isDirDownStudy = true;
						} else {
							base.isDirDownStudy = false;
						}

						keyState = KeyCtlState.CTL_STATE_CENTER;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isDirCenterStudy = true;
						} else {
							base.isDirCenterStudy = false;
						}
					} else if (type == KeyCtlType.CTL_CHANGE_BG) {
						keyState = KeyCtlState.CTL_STATE_NOTHING;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isStudy = true;
						} else {
							base.isStudy = false;
						}
					} else {
						keyState = KeyCtlState.CTL_STATE_NOTHING;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
						if (stateInfo.getKeyStateHasStudy() != 0) {
							base.isStudy = true;
						} else {
							base.isStudy = false;
						}
					}
					// The view gets its listener and study flags before showAllBaseViews(i)
					// displays it.
					setButtonListener(base, i);
					showAllBaseViews(i);
					break;
			}
			// Unknown message codes fall through to the default Handler behaviour.
			super.handleMessage(msg);
		}
	};

	private float lastX;

	private float lastY;

	private boolean isTouchBottomRight = false;

	public int pos;

	private MyScrollView sv;

	private RelativeLayout svChild;

	private BaseView baseView;

	private RelativeLayout popuplink;

	public Dialog popupDialog;

	private RelativeLayout popupRlAdd;

	private RelativeLayout popupRlLeft;

	private RelativeLayout popupRlRight;

	private RelativeLayout popupRlPre;

	private RelativeLayout popupRlNext;

	private RelativeLayout popupRlBack;

	public ListView listComponentTV;

	public ListView listComponentAir;

	public ListView listComponentOthers;

	private ACIRCodePointData pointer;

	public List<ListComponentData> listTVData;

	public List<ListComponentData> listAirData;

	public List<ListComponentData> listOthersData;

	public int studyType;

	private int currentPage = 0;

	private int clickStatus;

	private boolean isBindCamera;

	private boolean isBindFirst;

}
