/*
 * Shows one room button's remote-control page and lets the user press, learn, rearrange and
 * restyle its keys. showButtons finds the scroll container, builds the air-conditioner panel for
 * air-code library buttons, and starts LoadResourceRunnable. That runnable reads or creates the
 * stored keys on a worker thread and posts one handler message per key, so each view is wired and
 * added on the handler's thread. Key presses send a library code, fixed data or a learned code,
 * and keys without a code open the learning dialog, whose result comes back as a broadcast. Edit
 * mode frames the selected key for dragging and resizing and saves every key's rectangle on exit.
 */
package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinernewview.router.data.RouterExtensionData;
import com.sylarex.thinkernewview.Activity.ShortcutAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.ComponentPagerAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.PagerSlidingTabStrip;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.dslv.ListComponentData;
import com.sylarex.thinkernewview.londatiga.PopupActionItem;
import com.sylarex.thinkernewview.londatiga.QuickAction;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.DownLoadAirCodeUtils;
import com.sylarex.thinkernewview.util.FileUtils;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.ImageUtils;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.RcCreateUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;
import com.sylarex.thinkernewview.views.PaintUtil;
import com.sylarex.thinkernewview.views.RectView;
import com.gl.AcStateInfo;
import com.gl.DevConnectState;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.KeySubtype;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeCreateType;
import com.gl.RcCodeInfo;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.soundcloud.android.crop.Crop;
import com.tutk.IOTC.Monitor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Fragment that turns remote-control key presses into stored IR library codes for the current
 * room's button.
 * Keeps the shared state for one remote-control page: the key views, the key last clicked and the
 * study mode for the learning dialog.
 * In edit mode it overlays a draggable, resizable selection frame on one remote-control
 * button inside the page container.
 * Lint's ValidFragment check is silenced because the only constructor takes arguments. The dialog
 * items below read the fields of this instance when they are clicked, so those fields must be set
 * before any dialog is shown.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

	private final String TAG = "FragmentRemoteControl";

	/**
	 * Scratch holder that getViews reuses for each inflated list page; after getViews it holds the
	 * last of the three pages.
	 */
	private View view = null;

	private LinearLayout parent;

	/**
	 * Pager inside the add-component dialog, looked up by initPagerSlidingTab; each new picker
	 * dialog replaces it.
	 */
	private ViewPager pager;

	/**
	 * Set in onCreateView. getViews inflates the picker pages with it, so the component picker
	 * cannot be built before the fragment's view exists.
	 */
	public LayoutInflater layoutInflater = null;


	/**
	 * True between gestures on the selection frame. The first ACTION_MOVE of a gesture clears it
	 * and re-checks whether the finger is on the resize corner, and ACTION_UP sets it back so the
	 * next gesture checks again.
	 */
	private boolean isFirstTime = true;

	/**
	 * True after the edit-layout entry of the title menu. It decides what both title buttons do
	 * and which text or icon the two popup dismiss listeners restore.
	 */
	private boolean isEditMode;
	private TitleBarView titleView;

	/**
	 * Copied into every key view's rcInfo when the handler or resizeComponent wires the view.
	 */
	private RCInfo chooseInfo;

	/**
	 * Stored record of the key last pressed or matched, found at the index baseView has in
	 * allBaseViews. The study dialog items send it to the store, so it must be set before
	 * mStudyItems is shown.
	 */
	RcKeyInfo currentKeyInfo;

	/**
	 * Values of studyType. STUDY_TYPE_AGAIN is also compared against GlobalVariable.studyActivity
	 * when a study response arrives.
	 */
	public final int STUDY_TYPE_FIRST = 1;
	public final int STUDY_TYPE_AGAIN = 2;


	/**
	 * The host activity, taken in onCreateView. Dialogs, toasts and dp conversions use it, so none
	 * of them work before the view is created.
	 */
	private Context mContext;
	/**
	 * Progress dialog for learning and library downloads; showSuccess closes it both after a
	 * result and after the user cancels.
	 */
	private ProgressTool progressTool;

	/**
	 * Main title menu with link, edit layout and properties, anchored by the right title button
	 * outside edit mode.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Edit-mode menu with previous page, next page, add component and back, anchored by the left
	 * title button while isEditMode is true.
	 */
	private PopupWindow mPopupWindow2;
	private View mPopView;
	private View mPopView2;
	/**
	 * Page root inflated in onCreateView and returned from it; showButtons looks up the scroll
	 * view and its child inside it.
	 */
	private View mRootView;




	/**
	 * Every view on the remote layout. An alignment pass walks all of them and moves only those on
	 * the selected view's page.
	 * Index i here matches index i of the current room's rcKeyInfoList, because addAllview builds
	 * both in the same order.
	 */
	private List<BaseView> allBaseViews = new ArrayList<BaseView>();

	/**
	 * Items of the learning dialog, filled once by setStudyCustom in this order: IR learning,
	 * macro learning, code creation and cancel.
	 */
	private ArrayList<DialogItem> mStudyItems = new ArrayList<DialogItem>();
	/**
	 * Code-creation choices opened from the third learning item; each writes its creation type
	 * into the room button before asking the store for a code.
	 */
	private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();
	/**
	 * Choice between row and column alignment, shown by the align menu action; each entry opens
	 * one of the two lists below.
	 */
	private ArrayList<DialogItem> mAlignItems = new ArrayList<DialogItem>();
	/**
	 * Top, centre and bottom row items; each pulls nearby keys on the selected key's page onto the
	 * selected key's edge or centre line.
	 */
	private ArrayList<DialogItem> mAlignRowItems = new ArrayList<DialogItem>();
	/**
	 * Left, centre and right column items, the horizontal counterpart of mAlignRowItems.
	 */
	private ArrayList<DialogItem> mAlignColumnItems = new ArrayList<DialogItem>();


	/**
	 * The three list pages of the add-component pager, rebuilt by getViews: index 0 holds TV keys,
	 * 1 air keys and 2 other keys.
	 */
	public List<View> listViews = null;


	/**
	 * Rename dialog. It is kept in a field so the blank-name warning's button can show it again
	 * after it was dismissed.
	 */
	private CustomAlertDialog dialogInput;
	private String inputName;
	/**
	 * Warning shown for an empty name; the builder and dialog are created fresh on each confirm.
	 */
	private CustomAlertDialog.Builder customBuilderCancel;
	private CustomAlertDialog dialogCancel;

	/**
	 * Ids of the quick-action menu items. onItemClick compares these ids rather than list
	 * positions, because the item set and order differ between picture keys and other keys.
	 */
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

	/**
	 * Tab strip bound to the pager in initPagerSlidingTab; it is replaced each time the picker
	 * dialog is built.
	 */
	private PagerSlidingTabStrip tabs;

	/**
	 * Icons for the TV list, matched to component_tv_array by position, so that array must have no
	 * more entries than these 23. List position p becomes key type index p + 1, so this list
	 * covers indices 1 to 23.
	 */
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

	/**
	 * Thirteen icons for the air list, matched to component_air_array by position. List position p
	 * becomes key type index p + 24, covering 24 to 36.
	 */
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

	/**
	 * Seven icons for the others list, matched to component_others_array by position. List
	 * position p becomes key type index p + 37, covering 37 to 43.
	 */
	private int[] cOtherIcons = new int[] { R.drawable.ic_launcher,
			R.drawable.ui_icon_socket_normal,
			R.drawable.ui_icon_plug_normal,
			R.drawable.ui_icon_light_normal,
			R.drawable.ui_icon_curtainopen_normal,
			R.drawable.ui_icon_curtainclose_normal,
			R.drawable.ui_icon_curtainstop_normal,
	};

	/**
	 * Receives learning results and rename notices. It is registered in onCreateView and
	 * unregistered in onDestroy, so it runs only while this page exists.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A learning reply is handled only when GlobalVariable.studyActivity equals
			// STUDY_TYPE_AGAIN. setButtonListener and matchTheKey set that value before opening
			// the learning dialog, so other values leave the reply unhandled here.
			if (action.equals("onKeyStudyBackResponse")) {
				if (GlobalVariable.studyActivity == STUDY_TYPE_AGAIN) {
					// The progress dialog is closed here only for plain learning, the kind opened
					// with a timeout; a macro reply leaves it as it is.
					if(!GlobalVars.isMacroMatch){
						progressTool.showSuccess();
					}
					switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
						case KEY_STUDY_STATE_FAIL:
							Toast.makeText(getActivity(),getResources().getString(R.string.text_study_fail),
									Toast.LENGTH_SHORT).show();
							break;
						case KEY_STUDY_STATE_SUCCESS:
							// On success the shared room button record gets study mark 2 after
							// macro learning and 1 after plain learning.
							if (GlobalVars.isMacroMatch) {
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 2;
							} else {
								GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 1;
							}
							// The success toast follows the subtype the device reported in
							// studyType; 315M, 433M and IR each have their own text, and any other
							// subtype shows nothing.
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
				// Shows the room button's current name after a rename notice.
				titleView.setTitleText(GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonName());
			}
		}

	};

	private final int LIST_COMPONENT_COUNT = 3;

	/**
	 * Rectangle framed by the selection view. It is assigned from the selected view's viewRect, so
	 * it is the same Rect object, and resizing the frame edits the key's rectangle directly.
	 */
	Rect rectViewRect;
	/**
	 * Frame bounds in the frame's own coordinates, origin 0,0, padding included. The resize-corner
	 * test compares local touch points with it: a 120x80 key with 15 px padding gives
	 * Rect(0,0,150,110).
	 */
	Rect newRect;
	/**
	 * The single selection frame on the page; addCropView removes the old one before adding a new
	 * one, and leaving edit mode or deleting a key removes it.
	 */
	RectView rectView;
	/**
	 * Reused to hold the top-left corner of each newly added key.
	 */
	private Point point = new Point();



	/**
	 * Raw screen coordinates of the last drag step that actually moved the key; a refused step
	 * leaves them unchanged, so its distance adds to the next step.
	 */
	public float lastBaseViewX;
	public float lastBaseViewY;

	/**
	 * Raw down position, with the status bar height taken off y, written on each ACTION_DOWN on
	 * the frame.
	 */
	public float baseViewY;
	public float baseViewX;

	/**
	 * Raw-coordinate offset of the current move event from lastBaseViewX and lastBaseViewY.
	 */
	public float baseViewdx;
	public float baseViewdy;

	/**
	 * Message id that addAllview posts, with arg1 holding the key's index in allBaseViews.
	 */
	private final int MESSAGE_UPDATE_COMPONENT = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_UPDATE_COMPONENT:
					int i = msg.arg1;
					// A message can arrive after allBaseViews shrank, for example after
					// setLibViewsLayout cleared it; an index at or past the end is dropped.
					if (i >= allBaseViews.size()) {
						return;
					}
					BaseView base = allBaseViews.get(i);
					RcKeyInfo component = base.rcKeyInfo;
					// Builds the view rectangle from the stored position and size: key x 40, y
					// 100, width 120 and height 80 give Rect(40,100,160,180).
					Rect rect = new Rect(component.getKeyX(), component.getKeyY(), component.getKeyX() + component.getKeyWidth(), component.getKeyY()
							+ component.getKeyHeight());
					base.viewRect = rect;
					base.viewRealId = component.getKeyId();
					base.rcKeyInfo = component;

					base.rcInfo = chooseInfo;
					// Drops any touch handler so the view acts as a normal key rather than an edit
					// target.
					base.setOnTouchListener(null);
					base.setLongClickable(true);
					int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
					int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
					int keyId = component.getKeyId();
					KeyCtlState keyState = KeyCtlState.CTL_STATE_NOTHING;
					KeyCtlType type = component.getKeyType();
					RcKeyStateInfo stateInfo = null;
					// A direction pad holds five codes, one per state, so each state's study flag
					// is read into its own field; every other key type has one code under
					// CTL_STATE_NOTHING.
					if (type == KeyCtlType.CTL_DIR) {
						keyState = KeyCtlState.CTL_STATE_LEFT;
						stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, keyState);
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
					// The press handler is attached first; showAllBaseViews then adds the view and
					// its name label to the page.
					setButtonListener(base, i);
					showAllBaseViews(i);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Local touch coordinates of the last applied resize step inside the frame.
	 */
	private float lastX;

	private float lastY;

	/**
	 * Set when a gesture begins on the frame's bottom-right corner; until ACTION_UP it chooses
	 * resizing over dragging.
	 */
	private boolean isTouchBottomRight = false;

	public int pos;

	/**
	 * Scrolling container of the page; edit mode turns scrolling off so move events reach the
	 * selection frame.
	 */
	private MyScrollView sv;

	/**
	 * Holds the key views, their name labels and the selection frame, or the air-conditioner
	 * panel. Key views are placed by layout margins taken from their viewRect.
	 */
	private RelativeLayout svChild;

	/**
	 * Key view last selected or pressed. The quick-action menu, the align items, the code-creation
	 * items, matchTheKey and handleCrop all act on it.
	 */
	private BaseView baseView;

	private RelativeLayout popuplink;

	/**
	 * Component picker dialog; the list click handlers dismiss it, so it has to exist before a
	 * list item can be clicked.
	 */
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

	/**
	 * Air-conditioner state shared by the panel's handlers and sendIRLibCode. cKey names the
	 * control just pressed, and the library code is built from the whole structure.
	 */
	private ACIRCodePointData pointer;

	/**
	 * Name and icon rows for the three picker lists, rebuilt by each call to getViews.
	 */
	public List<ListComponentData> listTVData;

	public List<ListComponentData> listAirData;

	public List<ListComponentData> listOthersData;

	/**
	 * 1 means a first study and 2 means re-study then study. Any other value shows the study
	 * dialog and sets the macro flag but sends no study command.
	 * Set to 1 when a key with no code is about to be learned and to 2 when a learned key is to be
	 * learned again.
	 */
	public int studyType;//1:第一次学习，2：不是第一次学习

	/**
	 * Page shown in edit mode, kept between 0 and 2 by the page buttons. It sets the scroll
	 * offset, the page of new keys and the lowest edge a dragged or resized key may reach.
	 */
	private int currentPage = 0;//当前页数

	/**
	 * Half of the temperature control touched last: 1 for the upper half and 2 for the lower; the
	 * click handler acts on it.
	 */
	private int clickStatus;

	private boolean isBindCamera;

	private boolean isBindFirst;

	/**
	 * Maps a library key number to its row in the TV key table through IRLibDBManager; a new
	 * manager is opened on every call.
	 */
	public int getP38RealIndex(int key) {
		IRLibDBManager dbManager = new IRLibDBManager(getActivity());
		return dbManager.getP38Index(key);
	}

	/**
	 * Same lookup for the set-top-box key table.
	 */
	public int getP64RealIndex(int key) {
		IRLibDBManager dbManager = new IRLibDBManager(getActivity());
		return dbManager.getP64Index(key);
	}

	/**
	 * Same lookup for the IPTV key table.
	 */
	public int getP12RealIndex(int key) {
		IRLibDBManager dbManager = new IRLibDBManager(getActivity());
		return dbManager.getP12Index(key);
	}

	/**
	 * Turns a 1-based library key number into encoded code bytes for the button's TV, STB or IPTV
	 * library. The number is made 0-based, mapped through the subtype's index table, made 0-based
	 * again, read from the per-brand database and translated with the button's code model and
	 * rules. Example: TV key 38 becomes 37, getP38RealIndex(37) is read and 1 is taken off before
	 * the row lookup. It returns null when the database file is absent.
	 */
	public byte[] getTVSTBLibRealCode(RcCodeInfo mRoomButtonRcCodeInfo, int key,
									  RcSubtype rcSubtype) {
		key -= 1;
		Log.e(TAG, " key" + key);
		String fileName = "";
		switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				// Builds the per-brand library name with a three-digit zero-padded number: a key
				// file value of 7 gives "tv_007.db".
				fileName = "tv_" + String.format("%03d",
						mRoomButtonRcCodeInfo.mRcCodeKeyFile) + ".db";
				break;

			case RC_SUBTYPE_STB_CODE:
				fileName = "stb_" + String.format("%03d",
						mRoomButtonRcCodeInfo.mRcCodeKeyFile) + ".db";
				break;

			case RC_SUBTYPE_IPTV_CODE:
				fileName = "iptv_" + String.format("%03d",
						mRoomButtonRcCodeInfo.mRcCodeKeyFile) + ".db";
				break;

			default:
				break;
		}

		byte[] code = null;
		// Library databases live in the app's database directory; when the file is missing, the
		// lookup is skipped and null comes back.
		File irLibFile = getActivity().getDatabasePath(fileName);
		if (irLibFile.exists()) {
			IRLibRCDBManager irLibRCDBManager = new IRLibRCDBManager(
					getActivity(), fileName);
			int realIndex = 0;
			// 使用实际的按键编号从库里面取出原始码
			switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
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
			// Expands the raw row with the button's model and rules into the bytes that
			// sendIRLibCode sends.
			code = LibRcCodeUtil.codeTranslate(
					mRoomButtonRcCodeInfo.mRcCodeModel, ruleData,
					mRoomButtonRcCodeInfo.mRcCodeRules);

		}
		return code;
	}


	/**
	 * Keeps the host's title bar, which this fragment drives directly, and the parent layout.
	 */
	public FragmentRemoteControl(TitleBarView mTitleBarView, LinearLayout parent) {
		this.titleView = mTitleBarView;
		this.parent = parent;
	}

	/**
	 * Builds the quick-action menu for the selected key, anchored at the frame v. Picture keys
	 * also get the change-background item; both sets offer delete, learn, rename, resize and
	 * align. baseView must already hold the selected key, because every action works on it.
	 */
	public void initPopMenu(View v) {
		PopupActionItem popItem1 = new PopupActionItem(ACTID_DEL,
				getResources().getString(R.string.text_delete),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem2 = new PopupActionItem(ACTID_MATCH,
				getResources().getString(R.string.text_match),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem3 = new PopupActionItem(ACTID_ADD_LIST,
				getResources().getString(R.string.text_add_list),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem4 = new PopupActionItem(ACTID_CHANGE_NAME,
				getResources().getString(R.string.text_change_name),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem5 = new PopupActionItem(ACTID_CHANGE_BACKGROUND,
				getResources().getString(R.string.text_change_background),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem6 = new PopupActionItem(ACTID_BIND,
				getResources().getString(R.string.text_bind),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem7 = new PopupActionItem(ACTID_ALIGN,
				getResources().getString(R.string.custom_align),
				getResources().getDrawable(R.drawable.menu_ok));
		PopupActionItem popItem8 = new PopupActionItem(ACTID_RESIZE,
				getResources().getString(R.string.custom_resize),
				getResources().getDrawable(R.drawable.menu_ok));
		final QuickAction quickAction = new QuickAction(mContext, 1);
		if (baseView.viewType == KeyCtlType.CTL_CHANGE_BG.ordinal()) {
			quickAction.addActionItem(popItem1);
			quickAction.addActionItem(popItem2);
			quickAction.addActionItem(popItem4);
			quickAction.addActionItem(popItem5);
			quickAction.addActionItem(popItem8);
			quickAction.addActionItem(popItem7);
		} else {
			quickAction.addActionItem(popItem1);
			quickAction.addActionItem(popItem2);
			quickAction.addActionItem(popItem4);
			quickAction.addActionItem(popItem8);
			quickAction.addActionItem(popItem7);
		}

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						if (actionId == ACTID_BIND) {
							createCustomDialogSW(getActivity(),
									R.style.CustomDialogNewEx);
						} else if (actionId == ACTID_DEL) {
							// Deletion goes to the store first; then the view, its label and the
							// frame leave the page. A view no longer in allBaseViews is ignored.
							if (allBaseViews.contains(baseView)) {
								int currentRoomID = GlobalVariable.mCurrentRoomInfo.roomInfo
										.getRoomId();
								int currentButtonID = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
										.getRoomButtonId();
								int currentKeyID = baseView.rcKeyInfo
										.getKeyId();
								byte deleteResult = GlobalVariable.mRoomsHandle
										.deletOneRcKey(currentRoomID,
												currentButtonID, currentKeyID);
								Log.i("test", "delete one key result is : "
										+ deleteResult);
								allBaseViews.remove(baseView);
								svChild.removeView(baseView);
								svChild.removeView(baseView.nameTextView);

								if (rectView != null) {
									rectView.setOnClickListener(null);
									rectView.setOnTouchListener(null);
									svChild.removeView(rectView);
								}
								// Reloaded after the removal: deleting view i shifts both lists by
								// one, keeping the index pairs of allBaseViews and rcKeyInfoList
								// matched.
								GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle
										.getAllRcKeys(currentRoomID,
												currentButtonID);
								ArrayList<QuickKeyInfo> tempQuickKeyList;
								tempQuickKeyList = GlobalVariable.mRoomsHandle
										.getButtonQuickKeyList(currentRoomID,
												currentButtonID);
								// also remove the quick keys bound to the deleted key
								for (QuickKeyInfo temp : tempQuickKeyList) {
									if (temp.getQuickKeyButtonId() == currentKeyID) {
										GlobalVariable.mRoomsHandle
												.deletQuickKey(currentRoomID,
														currentButtonID,
														temp.getQuickKeyId());
									}
								}
							}
						} else if (actionId == ACTID_MATCH) {
							matchTheKey();
						} else if (actionId == ACTID_ADD_LIST) {
							// no action
						} else if (actionId == ACTID_CHANGE_NAME) {
							// Rename flow: empty input shows a warning whose button reopens the
							// input dialog, while other input is stored in the key record, saved
							// and redrawn.
							final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
									getActivity());
							customBuilder.setTitle(R.string.text_input_name);
							// The positive slot carries cancel and the negative slot confirm.
							customBuilder.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							customBuilder.setNegativeButton(
									R.string.confirm, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											customBuilderCancel = new CustomAlertDialog.Builder(
													getActivity());
											// The input dialog closes before the text is checked;
											// the empty-name path shows it again from the warning.
											dialogInput.dismiss();
											if (customBuilder.getEditString() == null
													|| customBuilder
															.getEditString()
															.equals("")) {
												customBuilderCancel
														.setTitle(R.string.text_input_blank);
												customBuilderCancel
														.setPositiveButton(
																R.string.cancel,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialogCancel
																				.dismiss();
																		dialogInput
																				.show();
																	}
																});
												dialogCancel = customBuilderCancel
														.create(DialogType.Common);
												dialogCancel.show();
											} else {
												inputName = customBuilder
														.getEditString();
												int currentRoomID = GlobalVariable.mCurrentRoomInfo.roomInfo
														.getRoomId();
												int currentButtonID = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
														.getRoomButtonId();
												// Both the stored record and the view's name change;
												// changeRcKeyInfo saves the record and refreshFont
												// redraws the label.
												baseView.rcKeyInfo.mKeyName = inputName;
												baseView.viewName = inputName;
												GlobalVariable.mRoomsHandle
														.changeRcKeyInfo(
																currentRoomID,
																currentButtonID,
																baseView.rcKeyInfo);
												baseView.refreshFont();
											}
										}

									});
							dialogInput = customBuilder
									.create(DialogType.InputDialog);
							// Raises the soft keyboard once the dialog is showing, when its edit
							// field is on screen.
							dialogInput
									.setOnShowListener(new DialogInterface.OnShowListener() {

										@Override
										public void onShow(
												DialogInterface dialog) {
											InputMethodManager inputMethodManager = (InputMethodManager) mContext
													.getSystemService((Context.INPUT_METHOD_SERVICE));
											inputMethodManager
													.showSoftInput(
															customBuilder
																	.getEdit(),
															InputMethodManager.SHOW_IMPLICIT);
										}
									});
							dialogInput.show();
						} else if (actionId == ACTID_CHANGE_BACKGROUND) {

							// Opens the Crop library's image picker with the host activity as the
							// result target.
							Crop.pickImage(getActivity());

						} else if (actionId == ACTID_ALIGN) {
							Tools.createCustomDialog(getActivity(), mAlignItems,
									R.style.CustomDialogNewT);
						} else if (actionId == ACTID_RESIZE) {
							resizeAllSameComponents();
							return;
						}
					}
				});
		quickAction
				.setOnDismissListener(new QuickAction.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
		quickAction.show(v);
	}

	/**
	 * Set-up order matters: the two popup views must exist before init and init2, the dialog item
	 * lists are built once here, and showButtons runs near the end because it finds the scroll
	 * views inside mRootView and starts loading keys.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mRootView = inflater.inflate(R.layout.rc_viewpager_layout, null);
		mPopView = inflater.inflate(R.layout.fragment_rcactivity_pop, null);
		mPopView2 = inflater.inflate(R.layout.fragment_editmenu_pop, null);
		isBindCamera = false;
		isBindFirst = false;

		init();
		init2();

		// Marks this screen as active; onDestroy sets the marker to -1.
		GlobalVars.ACTIVITY = 0;

		setStudyCustom();
		setCreateCustom();
		setAlignCustom();
		setAlignColumnCustom();
		setAlignRowCustom();
		// Learning replies and rename notices arrive as broadcasts with these two actions.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("onKeyStudyBackResponse");
		intentFilter.addAction("refreshName");
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		titleView.setBtnLeftText(R.string.text_back);
		titleView.setBtnRight(R.drawable.gl_indicator_down);
		titleView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In edit mode the left button opens the page menu instead of closing the screen.
				if (isEditMode) {
					titleView
							.setPopWindowLeft(mPopupWindow2, titleView);
				} else {
					getActivity().finish();
				}
			}
		});

		titleView.setBtnRightOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// outside edit mode show the menu, otherwise leave edit mode and save the key layout
				if (!isEditMode) {
					titleView.setPopWindow(mPopupWindow,
							titleView);
				} else {
					// Leaving edit mode writes each view's rectangle back into its key record and
					// saves it: Rect(40,100,160,180) stores x 40, y 100, width 120 and height 80.
					isEditMode = false;
					titleView.setBtnRight(R.drawable.gl_indicator_down);
					titleView.setBtnLeftText(R.string.text_back);
					BaseView base;
					for (int i = 0; i < allBaseViews.size(); i++) {
						base = allBaseViews.get(i);
						base.setOnTouchListener(null);
						// Restores the normal press handler, replacing the edit-mode select
						// handler.
						setButtonListener(base, i);
						int currentRoomID = GlobalVariable.mCurrentRoomInfo.roomInfo
								.getRoomId();
						int currentButtonID = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
								.getRoomButtonId();
						RcKeyInfo rcKeyInfo = base.rcKeyInfo;
						rcKeyInfo.mKeyX = base.viewRect.left;
						rcKeyInfo.mKeyY = base.viewRect.top;
						rcKeyInfo.mKeyWidth = base.viewRect.right
								- base.viewRect.left;
						rcKeyInfo.mKeyHeight = base.viewRect.bottom
								- base.viewRect.top;
						GlobalVariable.mRoomsHandle.changeRcKeyInfo(
								currentRoomID, currentButtonID, rcKeyInfo);
					}
					if (rectView != null) {
						rectView.setOnClickListener(null);
						rectView.setOnTouchListener(null);
						svChild.removeView(rectView);
					}
					// Scrolling comes back and the minimum height drops to 0, undoing the
					// three-screen minimum set when edit mode began.
					sv.setCanScroll(true);
					svChild.setMinimumHeight(GlobalVars.REALSCREEN_HEIGHT * 0);
				}
			}
		});

		progressTool = new ProgressTool(getActivity());

		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waitingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
		
		// Scales the key font against a 480x800 reference using the smaller axis ratio: on
		// 720x1280 the ratios are 1.5 and 1.6, so RATIO is 1.5 and the font size 18.
		float ratioWidth = (float)GlobalVariable.REALSCREEN_WIDTH/480;
		float ratioHeight = (float)GlobalVariable.REALSCREEN_HEIGHT/800;
		float RATIO = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
		GlobalVars.COMPONENT_FONT_SIZE = (int)(12*RATIO);
		titleView
				.setTitleText(GlobalVariable.mCurrentRoomInfo.roomButtonInfo
						.getRoomButtonName());

		showButtons();
		// After any finger lift in the scroll view every key redraws its background; returning
		// false lets the scroll view still handle the event.
		sv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP&&event.getAction()==MotionEvent.ACTION_UP) {
					for (int i = 0; i < allBaseViews.size(); i++) {
			        	BaseView baseView=allBaseViews.get(i);
			        	baseView.refreshBackground();
					}
				} 
				return false;
			}
		});
		return mRootView;
	}

    /**
     * Builds the main title menu: link opens ShortcutAty and properties opens ChangeRCProperties,
     * both with request code 8, and the left item enters edit mode.
     */
    private void init() {
        mPopupWindow = new PopupWindow(mPopView,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On dismiss the right title button shows the done text in edit mode, and the down
        // indicator otherwise.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isEditMode) {
                    titleView.setBtnRightText(R.string.text_done);
                } else {
                    titleView.setBtnRight(R.drawable.gl_indicator_down);
                }
            }
        });
        popupRlLeft = (RelativeLayout) mPopView.findViewById(R.id.popup_rl_left);
        popupRlRight = (RelativeLayout) mPopView.findViewById(R.id.popup_rl_right);
        popuplink = (RelativeLayout) mPopView.findViewById(R.id.link);
        popuplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(getActivity(), ShortcutAty.class);
                startActivityForResult(in, 8);
                mPopupWindow.dismiss();
            }
        });
        popupRlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Library-backed and fixed remotes keep their built-in layout; they only get a
                // toast and never enter edit mode.
                switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType()) {
                    case DB_CODE_RC:
                    case STATIC_RC:
                        ToastUtils.show(getActivity(), R.string.text_maku_no_edit);
                        break;
                    default:
                        isEditMode = true;
                        // In edit mode a key click only selects it: the frame is placed on its
                        // rectangle and the key may move, and no code is sent.
                        for (int i = 0; i < allBaseViews.size(); i++) {
                            BaseView base = allBaseViews.get(i);
                            base.isCanMove = false;
                            base.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseView = (BaseView) v;
                                    rectViewRect = baseView.viewRect;
                                    addCropView();
                                    baseView.isCanMove = true;
                                }
                            });
                        }
                        // A minimum height of three screens gives room for pages 0 to 2 of the
                        // page buttons, and scrolling is turned off so drags reach the frame.
                        svChild.setMinimumHeight(GlobalVariable.REALSCREEN_HEIGHT * 3);
                        sv.setCanScroll(false);
                        titleView.setBtnLeft(R.drawable.gl_indicator_down);
                        mPopupWindow.dismiss();
                        break;
                }
            }
        });
        popupRlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(getActivity(), ChangeRCProperties.class);
                startActivityForResult(in, 8);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the edit-mode menu: back closes the screen, previous and next move one screen height
     * within pages 0 to 2, and add opens the component picker.
     */
    private void init2() {

        currentPage = 0;
        mPopupWindow2 = new PopupWindow(mPopView2,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (!isEditMode) {
                    titleView.setBtnLeftText(R.string.text_back);
                } else {
                    titleView.setBtnLeft(R.drawable.gl_indicator_down);
                }
            }
        });
        popupRlBack = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_back);
        popupRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                mPopupWindow2.dismiss();
            }
        });
        popupRlPre = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_pre);
        popupRlPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 0) {
                    currentPage--;
                    // Scrolls to the start of the page: page 1 on a 1280 px tall screen scrolls to
                    // y 1280.
                    sv.scrollTo(0, currentPage * GlobalVariable.REALSCREEN_HEIGHT);
                }
                mPopupWindow2.dismiss();
            }
        });
        popupRlNext = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_next);
        popupRlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage < 2) {
                    currentPage++;
                    sv.scrollTo(0, currentPage * GlobalVariable.REALSCREEN_HEIGHT);
                }
                mPopupWindow2.dismiss();
            }
        });
        popupRlAdd = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_add);
        popupRlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in popupDialog so the list click handlers can close it.
                popupDialog = createCustomDialog(mContext, R.style.CustomDialogNewT);
                mPopupWindow2.dismiss();
            }
        });
    }

    /**
     * Needs layoutInflater and the three icon arrays set first. Each call replaces all lists and
     * adapters.
     */
    private void getViews() {
        listViews = new ArrayList<>();
        // Three pages of the same list layout, one per category.
        for (int i = 0; i < 3; i++) {
            view = layoutInflater.inflate(R. layout.popup_listview_layout, null);
            listViews.add(view);
        }

        listComponentTV = (ListView) listViews.get(0).findViewById(R.id.listView);
        listComponentAir = (ListView) listViews.get(1).findViewById(R.id.listView);
        listComponentOthers = (ListView) listViews.get(2).findViewById(R.id.listView);

        listComponentTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                // List positions become key type indices: TV position 0 is index 1, air position 0
                // is 24 and other position 0 is 37, the same ranges isTheSameType groups.
                addNewComponent(pos + 1);
                popupDialog.dismiss();
            }
        });
        listComponentAir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                addNewComponent(pos + 24);
                popupDialog.dismiss();
            }
        });
        listComponentOthers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                addNewComponent(pos + 37);
                popupDialog.dismiss();
            }
        });

        listTVData = new ArrayList<>();
        listAirData = new ArrayList<>();
        listOthersData = new ArrayList<>();

        String[] listTVArray = getResources().getStringArray(R.array.component_tv_array);
        String[] listAirArray = getResources().getStringArray(R.array.component_air_array);
        String[] listOtherArray = getResources().getStringArray(R.array.component_others_array);

        for (int i = 0; i < listTVArray.length; i++) {
            ListComponentData component = new ListComponentData();
            component.order = 0;
            component.name = listTVArray[i];
            // Entry i of the string array takes icon i, so a string array longer than its icon
            // array would fail here.
            component.icon = cTVIcons[i];
            listTVData.add(component);
        }
        for (int i = 0; i < listAirArray.length; i++) {
            ListComponentData component = new ListComponentData();
            component.order = 0;
            component.name = listAirArray[i];
            component.icon = cAirIcons[i];
            listAirData.add(component);
        }
        for (int i = 0; i < listOtherArray.length; i++) {
            ListComponentData component = new ListComponentData();
            component.order = 0;
            component.name = listOtherArray[i];
            component.icon = cOtherIcons[i];
            listOthersData.add(component);
        }

        listComponentTV.setAdapter(new TextImageAdapter(mContext, listTVData));
        listComponentAir.setAdapter(new TextImageAdapter(mContext, listAirData));
        listComponentOthers.setAdapter(new TextImageAdapter(mContext, listOthersData));
    }

    /**
     * Finds the pager and tabs inside view. getViews runs first so listViews exists for the
     * adapter, and the page margin is 4 dp in pixels.
     */
    public void initPagerSlidingTab(RelativeLayout view, String[] title) {

        getViews();
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        ComponentPagerAdapter adapter = new ComponentPagerAdapter(listViews, title);
        pager.setAdapter(adapter);
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
    }

    /**
     * Builds the bottom component picker with tabs named by component_category. It shows the
     * dialog only when the context is an Activity that is not finishing, and otherwise returns it
     * unshown.
     */
    public Dialog createCustomDialog(Context context, int style) {

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.popup_custom_dialog_layout, null);

        Dialog customDialog = new Dialog(context, R.style.loading_dialogT);// 创建自定义样式dialog

        RelativeLayout childView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_pager_sliding, null);

        dialogView.addView(childView);
        String[] listCategoryArray = getResources().getStringArray(R.array.component_category);
        initPagerSlidingTab(childView, listCategoryArray);

        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();
        // Bottom gravity and a minimum content width of 10000 make the dialog as wide as its
        // window allows along the bottom edge.
        layoutParams.x = 0;// 设置横坐标
        layoutParams.y = -1000;// 设置纵坐标
        layoutParams.gravity = Gravity.BOTTOM;
        dialogView.setMinimumWidth(10000);

        customDialog.onWindowAttributesChanged(layoutParams);
        customDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);

        if (context instanceof Activity) {// 如果是activity就进行判断，否则就不用管了
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    /**
     * 改变三个状态控件对应的显示logo
     */
    public void changeStatusLogo(ACIRCodePointData pointer, ImageView ivModel, ImageView ivDir,ImageView ivSpeed) {
        // All three icons are cleared first, so a value outside the known range leaves its icon
        // blank; mode and direction cover 0 to 4 and speed 0 to 3, the ranges the panel handlers
        // cycle through.
        ivDir.setBackgroundDrawable(null);
        ivSpeed.setBackgroundDrawable(null);
        ivModel.setBackgroundDrawable(null);
        switch (pointer.cMode) {
            case 0:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 2:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
        }
        switch (pointer.cWinddir) {
            case 0:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:

                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                break;
        }
        switch (pointer.cWind) {
            case 0:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    /**
     * Wraps ready code bytes for the room's radio device and sends them through the current host.
     * The room's RF device id is used unless it is 0, then addr is, and callers here pass 0. The
     * bytes are encoded before the host check, and a missing host shows the offline toast instead
     * of sending.
     */
    public void sendIRLibCode(byte[] data, byte addr, RcSubtype rcSubtype, RoomButtonTypeDefine typeDefine) {

        byte[] codecData = GLUtilsFunc.sendTestIrCode(data, (GlobalVariable.mCurrentRoomInfo.roomInfo
                .getRfDevId() == 0) ? addr : GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId(), typeDefine);
        if (GlobalVariable.mCurrentHost == null) {
            Toast.makeText(getActivity(), R.string.text_host_offline, Toast.LENGTH_SHORT).show();
        } else {
            GlobalVariable.mThinkerHandle.thinkerSendButtonCode(
                    GlobalVariable.mCurrentHost.getDevId(), codecData, (byte) 41);
        }

    }

    /**
     * Builds an air-conditioner library code from pointer and sends it. The library file is ir_
     * plus the unpadded key file number, so 12 gives ir_12.db; when that file is absent the call
     * returns without sending or a message.
     */
    public void sendIRLibCode(short passwd, byte addr, int up, RoomButtonInfo buttonInfo) {
        byte rfId;
        if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId() == 0) {
            rfId = addr;
        } else {
            rfId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId();
        }
        RcCodeInfo rcCodeInfo = buttonInfo.
                getRoomButtonRcCodeInfo();
        Log.e("FragmentRemoteControl", " fileId:" + rcCodeInfo.mRcCodeKeyFile);
        String fileName = String.format("ir_%d.db", rcCodeInfo.mRcCodeKeyFile);
        File irLibFile = getActivity().getDatabasePath(fileName);
        if (!irLibFile.exists()) {
            return;
        } else {

            IRLibRCDBManager manager = new IRLibRCDBManager(getActivity(), fileName);
            // The code depends on the whole pointer state, so callers set cKey and the changed
            // field before calling.
            byte[] data = LibRcCodeUtil.getIRLibRealCode(buttonInfo, manager, pointer, up);

            byte[] codecData = GLUtilsFunc.sendTestIrCode(data, rfId, buttonInfo.mRoomButtonType);
            if (GlobalVariable.mCurrentHost == null) {
                Toast.makeText(getActivity(), R.string.text_host_offline, Toast.LENGTH_SHORT).show();
            } else {
                GlobalVariable.mThinkerHandle.thinkerSendButtonCode(
                        GlobalVariable.mCurrentHost.getDevId(), codecData, (byte) 41);
            }
        }
    }

	/**
	 * Builds the air-conditioner remote panel from the saved AC state and wires
	 * the handlers for switch, mode, wind direction, wind speed and temperature.
	 */
	public void setLibViewsLayout(final RoomButtonInfo buttonInfo) {
		Log.e("FragmentRemoteControl", " setLibViewsLayout");
		final int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		final int buttonId = buttonInfo.getRoomButtonId();
		// A fresh pointer is loaded from the stored state each time the panel is built, so the
		// panel starts from the last saved values.
		pointer = new ACIRCodePointData();
		// 查找是否已经存储过状态
 		AcStateInfo acState = GlobalVariable.mRoomsHandle
				.getAcState(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
						buttonInfo.getRoomButtonId());
		pointer.cOnoff = acState.mAcStateSwitch;
		pointer.cMode = acState.mAcStateMode;
		pointer.cTemp = acState.mAcStateTemp;
		pointer.cWind = acState.mAcStateWind;
		pointer.cWinddir = acState.mAcStateWindDir;

		// Sizes are fractions of the real screen: the display spans about 94.7 percent of the
		// width with equal side margins, and each round button is about 19.7 percent of the width.
		float acScreenWRatio = 0.94722223f;
		float acScreenHRatio = 0.38333333f;
		float acTempWRatio = 0.22006641f;
		float acTempHRatio = 0.46313727f;
		float acRoundRatio = 0.19722222f;

		int acScreenMargin = (int) ((GlobalVariable.REALSCREEN_WIDTH - GlobalVariable.REALSCREEN_WIDTH * acScreenWRatio) / 2f);
		int acScreenH = (int) (GlobalVariable.REALSCREEN_HEIGHT * acScreenHRatio);
		int acTempH = (int) (GlobalVariable.REALSCREEN_HEIGHT * acTempHRatio);
		// Centres the temperature control vertically in the space below the display: height 1280,
		// margin 20, display 490 and control 590 give a gap of 90 and a top of 600.
		int acTempMargin = (int) ((GlobalVariable.REALSCREEN_HEIGHT - acTempH - acScreenMargin - acScreenH) / 2f);
		int acTempW = (int) (GlobalVariable.REALSCREEN_WIDTH * acTempWRatio);
		int acRound = (int) (GlobalVariable.REALSCREEN_WIDTH * acRoundRatio);

		int acRoundMarginH = (int) ((GlobalVariable.REALSCREEN_HEIGHT - acRound * 2 - acScreenH - acScreenMargin) / 3f);
		// Splits the leftover width into four equal gaps around two button columns and the
		// temperature control: width 720, buttons 140 and control 160 give gaps of 70, columns at
		// 70 and 510 and the control at 280.
		int acRoundMarginW = (int) ((GlobalVariable.REALSCREEN_WIDTH - acRound * 2 - acTempW) / 4f);

		int acTempX = (int) ((GlobalVariable.REALSCREEN_WIDTH - acTempW) / 2f);
		int acTempY = GlobalVariable.REALSCREEN_HEIGHT - acTempH - acTempMargin;

		int acRound1X = acRoundMarginW;
		// Two rows of round buttons sit above the bottom edge: height 1280, button 140 and gap 100
		// put row one at 800 and row two at 1040, ending 100 above the bottom.
		int acRound1Y = GlobalVariable.REALSCREEN_HEIGHT - acRound * 2 - acRoundMarginH * 2;

		int acRound2X = acRoundMarginW;
		int acRound2Y = acRound1Y + acRound + acRoundMarginH;

		int acRound3X = GlobalVariable.REALSCREEN_WIDTH - acRound - acRoundMarginW;
		int acRound3Y = GlobalVariable.REALSCREEN_HEIGHT - acRound * 2 - acRoundMarginH * 2;

		int acRound4X = GlobalVariable.REALSCREEN_WIDTH - acRound - acRoundMarginW;
		int acRound4Y = acRound3Y + acRound + acRoundMarginH;

		// 布局实例化
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		final View acPanel = mInflater
				.inflate(R.layout.irlib_ac_panel_view, null);
		final View acSW = mInflater.inflate(R.layout.irlib_ac_switch_btn, null);
		final View acModel = mInflater.inflate(R.layout.irlib_ac_model_btn,
				null);
		final View acWindDir = mInflater.inflate(R.layout.irlib_ac_winddir_btn,
				null);
		final View acWindSpeed = mInflater.inflate(
				R.layout.irlib_ac_windspeed_btn, null);
		mInflater.inflate(R.layout.irlib_ac_tem_add_btn,
				null);
		mInflater.inflate(
				R.layout.irlib_ac_tem_reduce_btn, null);
		final View acTemperature = mInflater.inflate(
				R.layout.irlib_ac_temperature_btn, null);
		final TextView tvTemperature = (TextView) acPanel
				.findViewById(R.id.irlib_tv_temperature);
		final ImageView ivDir=(ImageView) acPanel.findViewById(R.id.irlib_iv_winddir);
		final ImageView ivSpeed=(ImageView) acPanel.findViewById(R.id.irlib_iv_windspeed);
		final ImageView ivModel=(ImageView) acPanel.findViewById(R.id.irlib_iv_model);
		// Switch state 1 is shown with dashes and blank icons; any other value shows the
		// temperature and the three icons.
		if (pointer.cOnoff == 1) {
			tvTemperature.setText("--"+ getString(R.string.text_irlib_temperature_letter));
			ivDir.setBackgroundDrawable(null);
			ivSpeed.setBackgroundDrawable(null);
			ivModel.setBackgroundDrawable(null);
		} else {
			tvTemperature.setText(pointer.cTemp
				 + getString(R.string.text_irlib_temperature_letter));
			changeStatusLogo(pointer,ivModel,ivDir,ivSpeed);
		}

		acSW.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The switch toggles between 0 and 1, saves the value, updates the display and
				// sends with cKey 0.
				if (pointer.cOnoff == 1) {
					pointer.cOnoff = 0;
					GlobalVariable.mRoomsHandle.updateAcSwitchState(
						roomId,
						buttonId, (byte) 0);
					tvTemperature.setText(pointer.cTemp
						+ getString(R.string.text_irlib_temperature_letter));
					changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
				} else {
					pointer.cOnoff = 1;
					GlobalVariable.mRoomsHandle.updateAcSwitchState(
							roomId,
							buttonId, (byte) 1);
					tvTemperature.setText("--"
						+ getString(R.string.text_irlib_temperature_letter));
					ivDir.setBackgroundDrawable(null);
					ivSpeed.setBackgroundDrawable(null);
					ivModel.setBackgroundDrawable(null);
				}
				pointer.cKey = 0;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
			}
		});

		acModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode cycles 0 to 4 and wraps to 0; it is saved, then sent with cKey 1.
				if (pointer.cMode == 4) {
					pointer.cMode = 0;
				} else {
					pointer.cMode++;
				}
				GlobalVariable.mRoomsHandle.updateAcMode(
					roomId, buttonId, (byte) pointer.cMode);
				pointer.cKey = 1;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
				changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
			}
		});

		// 给各按钮添加监听事件
		acWindDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wind direction cycles 0 to 4 and wraps; it is saved and sent with cKey 4.
				if (pointer.cWinddir == 4) {
					pointer.cWinddir = 0;
				} else {
					pointer.cWinddir++;
				}
				GlobalVariable.mRoomsHandle.updateAcWindDir(
					roomId, buttonId,(byte) pointer.cWinddir);
				pointer.cKey = 4;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
				changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
			}
		});

		acWindSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wind speed cycles 0 to 3 and wraps; it is saved and sent with cKey 3.
				if (pointer.cWind == 3) {
					pointer.cWind = 0;
				} else {
					pointer.cWind++;
				}
				GlobalVariable.mRoomsHandle.updateAcWind(
					roomId, buttonId, (byte) pointer.cWind);
				pointer.cKey = 3;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
				changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
			}
		});

		// 文字
		Paint p = new Paint();
		// Each label is measured with the shared Paint at its own text size and centred under its
		// button, half a line below it: a 140 wide button with 60 wide text gives x = button x +
		// 40.
		TextView tvSW = new TextView(getActivity());
		tvSW.setText(getActivity().getString(R.string.text_irlib_label_switch));
		tvSW.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvSW.setSingleLine(true);
		p.setTextSize(tvSW.getTextSize());
		int lineHeightSw = tvSW.getLineHeight();
		int sizeSW = (int) p.measureText(tvSW.getText().toString());
		int tvSWx = (int) ((acRound - sizeSW) / 2f) + acRound1X;
		int tvSWy = (int) (acRound1Y + acRound + lineHeightSw / 2f);

		TextView tvModel = new TextView(getActivity());
		tvModel.setText(getActivity()
			.getString(R.string.text_irlib_label_model));
		tvModel.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvModel.setSingleLine(true);
		p.setTextSize(tvModel.getTextSize());
		int lineHeightModel = tvModel.getLineHeight();
		int sizeModel = (int) p.measureText(tvModel.getText().toString());
		int tvModelx = (int) ((acRound - sizeModel) / 2f) + acRound2X;
		int tvModely = (int) (acRound2Y + acRound + lineHeightModel / 2f);

		TextView tvWindDir = new TextView(getActivity());
		tvWindDir.setText(getActivity().getString(
			R.string.text_irlib_label_manual_wind_dir));
		tvWindDir.setTextColor(Color.BLACK);
		tvWindDir.setSingleLine(true);
		p.setTextSize(tvWindDir.getTextSize());
		int lineHeightWindDir = tvWindDir.getLineHeight();
		int sizeWindDir = (int) p.measureText(tvWindDir.getText().toString());
		int tvWindDirx = (int) ((acRound - sizeWindDir) / 2f) + acRound3X;
		int tvWindDiry = (int) (acRound3Y + acRound + lineHeightWindDir / 2f);

		TextView tvWindSpeed = new TextView(getActivity());
		tvWindSpeed.setText(getActivity().getString(
			R.string.text_irlib_label_manual_wind_speed));
		tvWindSpeed.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvWindSpeed.setSingleLine(true);
		p.setTextSize(tvWindSpeed.getTextSize());
		int lineHeightWindSpeed = tvWindSpeed.getLineHeight();
		int sizeWindSpeed = (int) p
			.measureText(tvWindSpeed.getText().toString());
		int tvWindSpeedx = (int) ((acRound - sizeWindSpeed) / 2f) + acRound4X;
		int tvWindSpeedy = (int) (acRound4Y + acRound + lineHeightWindSpeed / 2f);

		// 设置显示尺寸
		RelativeLayout.LayoutParams paramScreen = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, acScreenH);
		paramScreen.setMargins(acScreenMargin, acScreenMargin, acScreenMargin, 0);

		RelativeLayout.LayoutParams paramSW = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramSW.setMargins(acRound1X, acRound1Y, 0, 0);

		RelativeLayout.LayoutParams paramModel = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramModel.setMargins(acRound2X, acRound2Y, 0, 0);

		RelativeLayout.LayoutParams paramWindDir = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramWindDir.setMargins(acRound3X, acRound3Y, 0, 0);

		RelativeLayout.LayoutParams paramWindSpeed = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramWindSpeed.setMargins(acRound4X, acRound4Y, 0, 0);

		RelativeLayout.LayoutParams paramTemperature = new RelativeLayout.LayoutParams(
				acTempW, acTempH);
		paramTemperature.setMargins(acTempX, acTempY, 0, 0);

		RelativeLayout.LayoutParams tvSWParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvSWParam.setMargins(tvSWx, tvSWy, 0, 0);

		RelativeLayout.LayoutParams tvParamModel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParamModel.setMargins(tvModelx, tvModely, 0, 0);

		RelativeLayout.LayoutParams tvParamWindDir = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParamWindDir.setMargins(tvWindDirx, tvWindDiry, 0, 0);

		RelativeLayout.LayoutParams tvParamWindSpeed = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParamWindSpeed.setMargins(tvWindSpeedx, tvWindSpeedy, 0, 0);
		RelativeLayout.LayoutParams tvParamTvT = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Clearing allBaseViews makes pending key messages drop out at the handler's index check,
		// and removeAllViews clears whatever the page held before the panel goes in.
		allBaseViews.clear();
		sv.setVisibility(View.VISIBLE);
		svChild.setVisibility(View.VISIBLE);
		// 添加到视图
		svChild.removeAllViews();
		svChild.addView(acPanel, paramScreen);
		svChild.addView(acSW, paramSW);
		svChild.addView(acModel, paramModel);
		svChild.addView(acWindDir, paramWindDir);
		svChild.addView(acWindSpeed, paramWindSpeed);
		svChild.addView(tvSW, tvSWParam);
		svChild.addView(tvModel, tvParamModel);
		svChild.addView(tvWindDir, tvParamWindDir);
		svChild.addView(tvWindSpeed, tvParamWindSpeed);
		// 温度
		TextView tvT = new TextView(getActivity());
		tvT.setText(getActivity().getString(R.string.text_temperature));
		tvT.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvT.setSingleLine(true);
		p.setTextSize(tvT.getTextSize());
		int lineHeightT = tvT.getLineHeight();
		int sizeT = (int) p.measureText(tvT.getText().toString());
		int tvTx = (int) ((acTempW - sizeT) / 2f) + acTempX;
		int tvTy = (int) (acTempY + acTempH / 2f - lineHeightT / 2f);
		tvParamTvT.setMargins(tvTx, tvTy, 0, 0);
		svChild.addView(acTemperature, paramTemperature);
		svChild.addView(tvT, tvParamTvT);

		// The touch handler only records which half was pressed and swaps the pressed image. It
		// returns false, so the click handler still runs and acts on clickStatus.
		acTemperature.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int mHeight = acTemperature.getHeight();
				int width = acTemperature.getWidth();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 在水平范围内
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (x >= 0 && x <= width) {
						if (y >= 0 && y <= mHeight) {
							// Upper half raises and lower half lowers: on a 200 px tall control, y
							// 90 gives 1 and y 150 gives 2. A touch outside the view keeps the
							// previous value.
							if (y <= mHeight / 2) {
								clickStatus = 1;
								// 加号
								acTemperature
										.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
							} else {
								// 减号
								acTemperature
										.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
								clickStatus = 2;
							}
						}
					}
				} else {
					acTemperature
							.setBackgroundResource(R.drawable.irlib_ac_temperature_normal);
				}
				return false;
			}
		});

		// 给温度显示添加监听事件
		acTemperature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Temperature stays between 16 and 30: it rises only below 30 and falls only above
				// 16.
				if (clickStatus == 1) {
					if (pointer.cTemp < 30) {
						changeTem(1, buttonInfo, tvTemperature);
					}
				} else if (clickStatus == 2) {
					if (pointer.cTemp > 16) {
						changeTem(2, buttonInfo, tvTemperature);
					}
				}

			}
		});

	}

    /**
     * Steps the temperature by one, type 1 up and 2 down, sets cKey 2, saves the value, sends the
     * code and shows the new value; the caller keeps the range.
     */
    private void changeTem(int type, RoomButtonInfo info, TextView tvTemperature) {
        switch (type) {
            case 1:
                pointer.cTemp += 1;
                break;
            case 2:
                pointer.cTemp -= 1;
                break;
        }
        pointer.cKey = 2;
        GlobalVariable.mRoomsHandle.updateAcTemp(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                info.mRoomButtonId, (byte) pointer.cTemp);
        sendIRLibCode((short) 0, (byte) 0, 0, info);
        tvTemperature.setText(pointer.cTemp + getString(R.string.text_irlib_temperature_letter));
    }

    /**
     * Builds the panel when the button's ir_ library exists and has a code table; otherwise it
     * starts a download and shows a progress dialog. DownLoadAirCodeCallBack calls this again
     * after a successful download, so the second pass finds the file and builds the panel.
     */
    private void downloadIRLib(RoomButtonInfo info) {
        RcCodeInfo rcCodeInfo = info.mRoomButtonRcCodeInfo;
        String irlibName = String.format("ir_%d.db", rcCodeInfo.mRcCodeKeyFile);
        File file = getActivity().getDatabasePath(irlibName);
        if (file.exists()) { // 本地版
            IRLibRCDBManager dbutil = new IRLibRCDBManager(
                    getActivity(), irlibName);
            boolean isExistCodeTable = dbutil
                    .isTableExist("code");
            if (!isExistCodeTable) { // 如果丢失了，下载云端版
                DownLoadAirCodeUtils downLoadUtil = new DownLoadAirCodeUtils(
                        getActivity(), new DownLoadAirCodeCallBack());
                downLoadUtil.downAirCodeThread(rcCodeInfo.mRcCodeKeyFile);
                progressTool.showDialog(
                        mContext.getResources().getString(R.string.text_irlib_download_tip),
                        false, false, null, null, true);
            } else {
                setLibViewsLayout(info);// 加载红外库布局
            }
        } else {// 下载云端版
            DownLoadAirCodeUtils downLoadUtil = new DownLoadAirCodeUtils(
                    getActivity(), new DownLoadAirCodeCallBack());
            downLoadUtil.downAirCodeThread(rcCodeInfo.mRcCodeKeyFile);//启动红外库下载线程
            progressTool.showDialog(
                    mContext.getResources().getString(R.string.text_irlib_download_tip),
                    false, false, null, null, true);//显示红外库加载动画
        }
    }

    /**
     * Resets the page, builds the air-conditioner panel for air-code library buttons, then loads
     * keys on a new thread. The keys appear later through handler messages, not before this
     * returns.
     */
    private void showButtons() {
        allBaseViews.clear();
        sv = (MyScrollView) mRootView.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) mRootView.findViewById(R.id.sv_child);
        sv.setVisibility(View.VISIBLE);
        svChild.setVisibility(View.VISIBLE);
        svChild.removeAllViews();
        RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
        int subtypeValue = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
                .getRoomButtonSubtype();
        // The stored subtype is used as an ordinal of RcSubtype.
        RcSubtype rcSubtype = RcSubtype.values()[subtypeValue];
        // 如果是红外库界面
        if (buttonInfo.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC
                && rcSubtype == RcSubtype.RC_SUBTYPE_AIR_CODE) {
            downloadIRLib(buttonInfo);
        }
        LoadResourceRunnable runnable = new LoadResourceRunnable();
        new Thread(runnable).start();
    }

    /**
     * With isContinue the dialog offers continue, which tells the host to re-enter learning and
     * shows the one-button form, and cancel; without it only cancel. Cancel and dismissal by back
     * both tell the host to stop learning.
     */
    private void showStudyDialog(String text, boolean isContinue,
                                 final boolean isShowTimeOut) {
        if (isContinue) {
            progressTool.showDialog(text, true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressTool.showSuccess();
                    showStudyDialog(
                            getResources().getString(R.string.study_ir_ag_tip),
                            false, isShowTimeOut);
                    // 发送重新学习指令
                    GlobalVariable.mThinkerHandle.thinkerEnterStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                    progressTool.showSuccess();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                }
            }, isShowTimeOut);
        } else {
            progressTool.showDialog(text, false, true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                    progressTool.showSuccess();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                }
            }, isShowTimeOut);
        }
    }

    /*
     * 判断两个按钮类型是否相同
     */
    private boolean isTheSameType(int type1, int type2) {
        boolean existType = false;
        // Direction pads (10) and picture keys (37) match only their own type; any other two types
        // match when each falls in 1-9, 11-36 or 38-43, even different ranges. So 3 and 40 match,
        // 10 and 5 do not, and 37 and 37 do.
        if ((type1 == 10 && type2 == 10) ||
                (type1 == 37 && type2 == 37)) {
            existType = true;
        } else {
            boolean baseType1 = false;
            boolean baseType2 = false;
            boolean baseType3 = false;
            boolean baseType4 = false;
            boolean baseType5 = false;
            boolean baseType6 = false;
            if (type1 >= 1 && type1 <= 9) {
                baseType1 = true;
            }
            if (type1 >= 11 && type1 <= 36) {
                baseType2 = true;
            }
            if (type1 >= 38 && type1 <= 43) {
                baseType3 = true;
            }
            if (type2 >= 1 && type2 <= 9) {
                baseType4 = true;
            }
            if (type2 >= 11 && type2 <= 36) {
                baseType5 = true;
            }
            if (type2 >= 38 && type2 <= 43) {
                baseType6 = true;
            }
            if ((baseType1 || baseType2 || baseType3)
                    && (baseType4 || baseType5 || baseType6)) {
                existType = true;
            }
        }
        return existType;
    }

    /**
     * Gives every similar key the selected key's width and height while keeping each key's own
     * centre. Selected 100x60 with another key at Rect(200,300,260,340), centred at (230,320),
     * gives Rect(180,290,280,350). Halves are truncated, so an odd width of 101 becomes 100.
     */
    private void resizeAllSameComponents() {
        //resize all the same views
        for (int i = 0; i < allBaseViews.size(); i++) {
            BaseView view = allBaseViews.get(i);
            //only change view if the type is close
            if (view.viewId != baseView.viewId && isTheSameType(view.viewType, baseView.viewType)) {
                int oldWidth = Math.abs(baseView.viewRect.right - baseView.viewRect.left);
                int oldHeight = Math.abs(baseView.viewRect.bottom - baseView.viewRect.top);
                //get center pointer of the other
                int curCenterX = view.viewRect.left + (view.viewRect.right - view.viewRect.left) / 2;
                int curCenterY = view.viewRect.top + (view.viewRect.bottom - view.viewRect.top) / 2;

                Rect rect = new Rect();
                //get the new rect
                rect.left = curCenterX - oldWidth / 2;
                rect.right = curCenterX + oldWidth / 2;
                rect.top = curCenterY - oldHeight / 2;
                rect.bottom = curCenterY + oldHeight / 2;
                // The replacement view's class follows from the key type ordinal.
                KeyCtlType type = KeyCtlType.values()[view.viewType];
                resizeComponent(view.viewRealId, type, rect, i);
            }
        }
    }

    /**
     * Replaces the key view at position with a new view of the same type and the given rectangle,
     * shifted back inside the screen width when needed. Page, type, state, id and name come from
     * the old view, which leaves the page with its label. The slot with the same real id takes the
     * new view, its key record from index position, its study marks and the edit-mode select
     * handler, and the view is added again.
     */
    private void resizeComponent(int viewRealId, KeyCtlType type, Rect rectViewRect, int position) {
        Log.e("FragmentRemoteControl", "resizeComponent");
        GYRoundShapeButton button = null;
        BaseView view = null;
        int viewType = type.ordinal();
        if (type == KeyCtlType.CTL_DIR) {
            view = new GYDirController(mContext, true,
                    getProperBarSize());
            view.viewType = viewType;
            view.viewPage = allBaseViews.get(position).viewPage;
        } else if (type == KeyCtlType.CTL_CHANGE_BG) {
            //change bg button
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int roomButtonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            ArrayList<RcKeyInfo> arrayList = GlobalVariable.mRoomsHandle
                    .getAllRcKeys((byte) roomId, (byte) roomButtonId);
            // The background image view is only built when the room button has at least one key.
            // The resized key's id names the file, e.g. component_3_5_12.jpg for room 3, button 5,
            // key 12.
            if (arrayList.size() > 0) {
                int keyId = allBaseViews.get(position).rcKeyInfo.getKeyId();
                String path = getActivity().getFilesDir().getAbsolutePath()
                        + "/component_" + roomId + "_" + roomButtonId
                        + "_" + keyId + ".jpg";
                Log.i("test", path);
                view = new PNGView(getActivity().getApplicationContext(), true, getProperBarSize(), path, "");
                view.viewType = viewType;
                view.viewPage = allBaseViews.get(position).viewPage;
            }
        } else {
            button = new GYRoundShapeButton(mContext, true,
                    getProperBarSize(), type);
            button.viewPage = allBaseViews.get(position).viewPage;
            view = button;
        }
        view.viewRect = rectViewRect;
        //rect correct
        if (view.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
            int offset = view.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
            view.viewRect.left -= offset;
            view.viewRect.right -= offset;
        } else if (view.viewRect.left < 0) {
            int offset = 0 - view.viewRect.left;
            view.viewRect.left += offset;
            view.viewRect.right += offset;
        }
        view.viewPage = allBaseViews.get(position).viewPage;
        view.viewType = allBaseViews.get(position).viewType;
        view.viewState = allBaseViews.get(position).viewState;
        view.viewRealId = allBaseViews.get(position).viewRealId;
        view.viewName = allBaseViews.get(position).viewName;
        svChild.removeView(allBaseViews.get(position));
        svChild.removeView(allBaseViews.get(position).nameTextView);

        int mRoomButtonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        ArrayList<RcKeyInfo> rcKeyInfoList = GlobalVariable.mRoomsHandle
                .getAllRcKeys(roomId, mRoomButtonId);
        for (int i = 0; i < allBaseViews.size(); i++) {
            if (allBaseViews.get(i).viewRealId == view.viewRealId) {
                allBaseViews.set(i, view);
                // Relies on position indexing allBaseViews and the freshly read key list the same
                // way.
                RcKeyInfo info = rcKeyInfoList.get(position);
                view.viewRealId = info.getKeyId();
                view.rcKeyInfo = info;
                view.rcInfo = chooseInfo;
                view.setOnTouchListener(null);
                view.setLongClickable(true);
                byte mRCKeyId = (byte) info.getKeyId();
                KeyCtlState keyState = KeyCtlState.CTL_STATE_NOTHING;
                KeyCtlType keyType = info.getKeyType();
                if (keyType == KeyCtlType.CTL_DIR) {
                    keyState = KeyCtlState.CTL_STATE_LEFT;
                    RcKeyStateInfo stateInfo = GlobalVariable.mRoomsHandle
                            .getKeyStateInfo(roomId, mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirLeftStudy = true;
                    } else {
                        view.isDirLeftStudy = false;
                    }
                    // 判断右方向是否学习
                    keyState = KeyCtlState.CTL_STATE_RIGHT;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirRightStudy = true;
                    } else {
                        view.isDirRightStudy = false;
                    }
                    // 判断上方向是否学习
                    keyState = KeyCtlState.CTL_STATE_UP;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirUpStudy = true;
                    } else {
                        view.isDirUpStudy = false;
                    }
                    // 判断下方向是否学习
                    keyState = KeyCtlState.CTL_STATE_DOWN;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirDownStudy = true;
                    } else {
                        view.isDirDownStudy = false;
                    }
                    // 判断中间方向是否学习
                    keyState = KeyCtlState.CTL_STATE_CENTER;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirCenterStudy = true;
                    } else {
                        view.isDirCenterStudy = false;
                    }
                } else if (keyType == KeyCtlType.CTL_CHANGE_BG) {
                    // 学习状态
                    keyState = KeyCtlState.CTL_STATE_NOTHING;
                    RcKeyStateInfo stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
                            roomId, mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) {
                        view.isStudy = true;
                    } else {
                        view.isStudy = false;
                    }
                } else {
                    keyState = KeyCtlState.CTL_STATE_NOTHING;
                    RcKeyStateInfo stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isStudy = true;
                    } else {
                        view.isStudy = false;
                    }
                }
                // The new view gets the edit-mode select handler, since resizing only happens in
                // edit mode.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentRemoteControl.this.rectViewRect = ((BaseView) v).viewRect;
                        baseView = ((BaseView) v);
                        addCropView();
                        ((BaseView) v).isCanMove = true;
                    }
                });
                showAllBaseViews(position);
                view.invalidate();
            }
        }
    }

    /**
     * Shifts the rectangle of the key at position by the offsets, then sets layout margins on
     * every child of the page except labels and Monitor views from that child's viewRect. The
     * remaining children are cast to BaseView, so the page may hold only those kinds.
     */
    private void moveComponent(int offsetX, int offsetY, int position) {
        Log.e("moveComponent", "here");
        int childCount = ((RelativeLayout) allBaseViews.get(position).getParent())
                .getChildCount();
        allBaseViews.get(position).viewRect.left += offsetX;
        allBaseViews.get(position).viewRect.top += offsetY;
        allBaseViews.get(position).viewRect.right += offsetX;
        allBaseViews.get(position).viewRect.bottom += offsetY;
        for (int i = 0; i < childCount; i++) {
            if (!(((RelativeLayout) allBaseViews.get(position).getParent())
                    .getChildAt(i) instanceof TextView)
                    && !(((RelativeLayout) allBaseViews.get(position).getParent())
                    .getChildAt(i) instanceof Monitor)) {
                Rect rect = ((BaseView) ((RelativeLayout) allBaseViews
                        .get(position).getParent()).getChildAt(i)).viewRect;
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                param.leftMargin = rect.left;
                param.topMargin = rect.top;
                param.rightMargin = rect.right;
                param.bottomMargin = rect.bottom;
                ((RelativeLayout) allBaseViews.get(position).getParent())
                        .getChildAt(i).setLayoutParams(param);
            }
        }
    }

    /**
     * Row alignment items; each acts only on keys on the selected key's page, never on the
     * selected key itself.
     */
    private void setAlignRowCustom() {
        mAlignRowItems.add(new DialogItem(R.string.custom_alignup_row, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        //判断是否适合进行关联
                        int value = DensityUtil.dip2px(mContext, 12);
                        int v = base.viewRect.top - baseView.viewRect.top;
                        int v1 = Math.abs(base.viewRect.top - baseView.viewRect.top);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(0, -v1, i);
                            } else {
                                moveComponent(0, v1, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignRowItems.add(new DialogItem(R.string.custom_aligncenter_row, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        // Centre alignment compares vertical centres with a 24 dp reach: a top of
                        // 100 and bottom of 180 give a centre of 140.
                        int myselfCenter = baseView.viewRect.top + (baseView.viewRect.bottom - baseView.viewRect.top) / 2;
                        int otherCenter = base.viewRect.top + (base.viewRect.bottom - base.viewRect.top) / 2;
                        //两个组件之间的间隙
                        int value = DensityUtil.dip2px(mContext, 24);
                        int v = otherCenter - myselfCenter;
                        //两个组件的距离
                        int v1 = Math.abs(otherCenter - myselfCenter);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(0, -v1, i);
                            } else {
                                moveComponent(0, v1, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignRowItems.add(new DialogItem(R.string.custom_aligndown_row, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int value = DensityUtil.dip2px(mContext, 12);
                        // Same rule applied to bottom edges.
                        int v = base.viewRect.bottom - baseView.viewRect.bottom;
                        int v1 = Math.abs(base.viewRect.bottom - baseView.viewRect.bottom);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(0, -v1, i);
                            } else {
                                moveComponent(0, v1, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignRowItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Column items mirror the row items horizontally: left and right edges within 12 dp and
     * centres within 24 dp, moved only along x.
     */
    private void setAlignColumnCustom() {
        mAlignColumnItems.add(new DialogItem(R.string.custom_alignleft_column, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int value = DensityUtil.dip2px(mContext, 12);
                        // Selected left 40 and other left 48 give v 8, so the other key moves by
                        // -8 and its left becomes 40.
                        int v = base.viewRect.left - baseView.viewRect.left;
                        int v1 = Math.abs(base.viewRect.left - baseView.viewRect.left);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(-v1, 0, i);
                            } else {
                                moveComponent(v1, 0, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignColumnItems.add(new DialogItem(R.string.custom_aligncenter_column, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int myselfCenter = baseView.viewRect.left + (baseView.viewRect.right - baseView.viewRect.left) / 2;
                        int otherCenter = base.viewRect.left + (base.viewRect.right - base.viewRect.left) / 2;
                        int value = DensityUtil.dip2px(mContext, 24);
                        int v = otherCenter - myselfCenter;
                        int v1 = Math.abs(otherCenter - myselfCenter);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(-v1, 0, i);
                            } else {
                                moveComponent(v1, 0, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignColumnItems.add(new DialogItem(R.string.custom_alignright_column, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                for (int i = 0; i < allBaseViews.size(); i++) {
                    BaseView base = allBaseViews.get(i);
                    if (base.viewPage == baseView.viewPage && base.viewId != baseView.viewId) {
                        int value = DensityUtil.dip2px(mContext, 12);
                        int v = base.viewRect.right - baseView.viewRect.right;
                        int v1 = Math.abs(base.viewRect.right - baseView.viewRect.right);
                        if (v1 <= value) {
                            if (v >= 0) {
                                moveComponent(-v1, 0, i);
                            } else {
                                moveComponent(v1, 0, i);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        mAlignColumnItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Align menu entries: one opens the row list and one the column list.
     */
    private void setAlignCustom() {
        mAlignItems.add(new DialogItem(R.string.custom_align_row, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                Tools.createCustomDialog(getActivity(), mAlignRowItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mAlignItems.add(new DialogItem(R.string.custom_align_column, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                Tools.createCustomDialog(getActivity(), mAlignColumnItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mAlignItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Code-creation items. Each writes its creation type's ordinal into the shared room button's
     * subtype, then asks the store to create a code of that type for baseView's key.
     */
    private void setCreateCustom() {
        mCreateTypeItems.add(new DialogItem(R.string.rf315_text, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                buttonInfo.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_315M.ordinal();
                // The result is only logged; a failed creation shows no message.
                byte isOK = GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, buttonInfo, baseView.rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_315M);
                Log.i("test", "createCodeForKey 315M result is : " + isOK);
                super.onClick();
            }
        });
        mCreateTypeItems.add(new DialogItem(R.string.rf433_text, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                buttonInfo.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_433M.ordinal();
                GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, buttonInfo, baseView.rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_433M);
                super.onClick();
            }
        });
        mCreateTypeItems.add(new DialogItem(R.string.createcode_liwo_text, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                buttonInfo.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_LIVO.ordinal();
                GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, buttonInfo, baseView.rcKeyInfo, RcCodeCreateType.CODE_CREATE_TYPE_LIVO);
                super.onClick();
            }
        });
        mCreateTypeItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Learning dialog items. Both learning items refuse when the room has no host digest or the
     * host is reached remotely; otherwise they open the progress dialog, set
     * GlobalVars.isMacroMatch and start learning for currentKeyInfo.
     */
    private void setStudyCustom() {
        mStudyItems.add(new DialogItem(R.string.text_match, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5() == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_not_bindhost), Toast.LENGTH_SHORT).show();
                } else {
                    if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                        ToastUtils.show(getActivity(), R.string.text_remote_no_study);
                    } else {
                        showStudyDialog(getResources().getString(R.string.study_ir_tip), false, true);
                        GlobalVars.isMacroMatch = false;
                        // A first study starts learning at once; a re-study calls keyGoReStudy and
                        // then starts learning again. Plain learning uses the IR subtype and shows
                        // the timeout, while macro learning uses KEY_SUBTYPE_COM without it.
                        if (studyType == STUDY_TYPE_FIRST) {
                            //普通学习
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                        } else if (studyType == STUDY_TYPE_AGAIN) {
                            // 重新学习
                            GlobalVariable.mRoomsHandle.keyGoReStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                        }
                        // super.onClick runs only on the path that starts learning.
                        super.onClick();
                    }

                }
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_match_macro, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5() == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_not_bindhost), Toast.LENGTH_SHORT).show();
                } else {
                    if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                        Toast.makeText(getActivity(), R.string.text_remote_no_study, Toast.LENGTH_SHORT).show();
                    } else {
                        showStudyDialog(getResources().getString(R.string.study_ir_tip), false, false);
                        GlobalVars.isMacroMatch = true;
                        if (studyType == STUDY_TYPE_FIRST) {
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                        } else if (studyType == STUDY_TYPE_AGAIN) {
                            // 重新学习
                            GlobalVariable.mRoomsHandle.keyGoReStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                            GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                        }
                        super.onClick();
                    }

                }
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_match_create_code, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // Opens the code-creation list for the same key.
                Tools.createCustomDialog(getActivity(), mCreateTypeItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_study_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Maps the pressed key to a library key number and sends the resulting code. The number
     * depends on the key type, on the subtype, on viewRealState for the direction pad and on
     * viewName "0" to "9" for number keys. A type with no number for the subtype, or a missing
     * library file, sends nothing.
     */
    public void performTVSTBIRLib(RcSubtype rcSubtype, BaseView baseView) {
        byte[] irCode = null;

        RoomButtonInfo mRoomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
        if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_MUTE) {// 静音
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 38, rcSubtype);
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 34, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_AVTV) {// AV/TV
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 32, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_SWITCH) {// 开关
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 1,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 13,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 1,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_VOL_UP) {// 音量+
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 34,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 16,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 10,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_VOL_DOWN) {// 音量-
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 35,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 17,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 11,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_DIR) {// 方向键
            // The pad's pressed direction comes from viewRealState.
            if (baseView.viewRealState == KeyCtlState.CTL_STATE_UP) {// up
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 26,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 18,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 2,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_DOWN) { // down
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 27,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 19,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 3,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_LEFT) { // left
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 28,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 20,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 4,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_RIGHT) { // right
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 29,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 21,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 5,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            } else if (baseView.viewRealState == KeyCtlState.CTL_STATE_CENTER) { // center
                switch (rcSubtype) {
                    case RC_SUBTYPE_TV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 33,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 22,
                                        rcSubtype);
                        break;
                    case RC_SUBTYPE_IPTV_CODE:
                        irCode =
                                getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 6,
                                        rcSubtype);
                        break;
                    default:
                        break;
                }
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_CH_UP) {// 频道+
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 24, rcSubtype);
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 14, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_CH_DOWN) {// 频道-
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 23, rcSubtype);
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 15, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_MENU) {// 菜单键
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 30,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 24,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 7,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_SLEEP) {// 睡眠键
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 5, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_MODE) {// 模式
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 31, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_COLLECT) {// 收藏
            if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                irCode =
                        getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 35, rcSubtype);
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_SET) {// 设置
            switch (rcSubtype) {
                case RC_SUBTYPE_TV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 4,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 46,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 12,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_EXIT) {// 退出
            switch (rcSubtype) {
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 23,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 8,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_RETURN) {// 返回
            switch (rcSubtype) {
                case RC_SUBTYPE_STB_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 29,
                                    rcSubtype);
                    break;
                case RC_SUBTYPE_IPTV_CODE:
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 9,
                                    rcSubtype);
                    break;
                default:
                    break;
            }
        } else if (baseView.rcKeyInfo.getKeyType() == KeyCtlType.CTL_ROUND_BTN) {// 数字键，viewName 为 "0" 到 "9"
            if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
                // TV digits 1 to 9 use numbers 6 to 14 and 0 uses 16; STB digits 1 to 9 use 1 to 9
                // and 0 uses 10.
                if (baseView.viewName.equals("0")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 16,
                                    rcSubtype);
                } else if (baseView.viewName.equals("1")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 6,
                                    rcSubtype);
                } else if (baseView.viewName.equals("2")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 7,
                                    rcSubtype);
                } else if (baseView.viewName.equals("3")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 8,
                                    rcSubtype);
                } else if (baseView.viewName.equals("4")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 9,
                                    rcSubtype);
                } else if (baseView.viewName.equals("5")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 10,
                                    rcSubtype);
                } else if (baseView.viewName.equals("6")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 11,
                                    rcSubtype);
                } else if (baseView.viewName.equals("7")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 12,
                                    rcSubtype);
                } else if (baseView.viewName.equals("8")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 13,
                                    rcSubtype);
                } else if (baseView.viewName.equals("9")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 14,
                                    rcSubtype);
                }
            } else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
                if (baseView.viewName.equals("0")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 10,
                                    rcSubtype);
                } else if (baseView.viewName.equals("1")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 1,
                                    rcSubtype);
                } else if (baseView.viewName.equals("2")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 2,
                                    rcSubtype);
                } else if (baseView.viewName.equals("3")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 3,
                                    rcSubtype);
                } else if (baseView.viewName.equals("4")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 4,
                                    rcSubtype);
                } else if (baseView.viewName.equals("5")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 5,
                                    rcSubtype);
                } else if (baseView.viewName.equals("6")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 6,
                                    rcSubtype);
                } else if (baseView.viewName.equals("7")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 7,
                                    rcSubtype);
                } else if (baseView.viewName.equals("8")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 8,
                                    rcSubtype);
                } else if (baseView.viewName.equals("9")) {
                    irCode =
                            getTVSTBLibRealCode(mRoomButtonInfo.mRoomButtonRcCodeInfo, 9,
                                    rcSubtype);
                }
            }
        }

        // 如果找到红外库的数据发送
        if (irCode != null) {
            sendIRLibCode(irCode, (byte) 0, rcSubtype, mRoomButtonInfo.mRoomButtonType);
        }
    }

    /**
     * Sets the normal press handler of a key view. Each press needs a host and a bound room, then
     * picks the key record and sends a library or fixed code for those button types, or sends the
     * learned code and falls back to the learning dialog.
     */
    public void setButtonListener(BaseView base, int i){
        base.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byte[] md5 = GlobalVariable.mCurrentRoomInfo.roomInfo.mHostDevMd5;
                // A press is refused with the not-bound toast when there is no current host, the
                // room's host digest is null, or its string form equals the fixed comparison
                // string.
                if ((GlobalVariable.mCurrentHost == null) ||( md5 == null) || MD5Generator.bytes2String(md5).equals("00000000000000000000000000000000") ) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_not_bindhost), Toast.LENGTH_SHORT).show();
                    return;
                }

                BaseView clickView = (BaseView) v;

                // The pressed view becomes baseView so later menus and study items act on it.
                baseView = clickView;

                // If the clicked view is not in the list, currentKeyInfo keeps the key from an
                // earlier click.
                for (int i = 0; i < allBaseViews.size(); i++) {
                    if (baseView == allBaseViews.get(i)) {
                        currentKeyInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
                        break;
                    }
                }

                int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
                int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
                int keyId = currentKeyInfo.getKeyId();
                int subType = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
                RcSubtype rcSubtype= RcSubtype.values()[subType];
                // TV, STB and IPTV library remotes send from the library and return, fixed remotes
                // send data chosen by key type, and all other buttons fall through to the
                // learned-code path.
                switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType) {
                    case DB_CODE_RC:
                        //多媒体遥控
                        switch (rcSubtype) {
                            case RC_SUBTYPE_TV_CODE:
                            case RC_SUBTYPE_STB_CODE:
                            case RC_SUBTYPE_IPTV_CODE:
                               performTVSTBIRLib(rcSubtype, base);
                               return;
                            default:
                                break;
                        }
                        break;
                    case STATIC_RC:
                        Log.e("FragmentRc", " keyType:" + base.rcKeyInfo.mKeyType);
                        // Fixed remotes send data picked by the key type and never use learned
                        // codes.
                        sendIRLibCode(GLUtilsFunc.getsendData(base.rcKeyInfo.mKeyType), (byte) 0, RcSubtype.RC_SUBTYPE_AIR_CLEAR, RoomButtonTypeDefine.STATIC_RC);
                        return;
                    default:
                        break;
                }

                // learned key: send its code, or start learning when it has none
                RcKeyStateInfo keyState = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, base.viewRealState);
                // A learned code is sent with an analytics event named by its subtype. A sendKey
                // result of 2 shows the data-lost toast and opens the learning dialog as a first
                // study; a key with no learned code opens that dialog directly.
                if (keyState.getKeyStateHasStudy() != 0) {//state has key code
                    Map<String, String> map_value = new HashMap<String, String>();
                    // The key state has to be copied from the view before sendKey, which sends
                    // currentKeyInfo.
                    currentKeyInfo.mKeyState = base.viewRealState;
                    switch (keyState.getKeyStateStudyType()) {
                        case KEY_SUBTYPE_315M:
                            map_value.put("code_type", "KEY_SUBTYPE_315M");
                            MobclickAgent.onEventValue(getActivity(), "Room_Code_Sent_Type", map_value, 1);
                            break;
                        case KEY_SUBTYPE_433M:
                            map_value.put("code_type", "KEY_SUBTYPE_433M");
                            MobclickAgent.onEventValue(getActivity(), "Room_Code_Sent_Type", map_value, 1);
                            break;
                        case KEY_SUBTYPE_IR:
                            map_value.put("code_type", "KEY_SUBTYPE_IR");
                            MobclickAgent.onEventValue(getActivity(), "Room_Code_Sent_Type", map_value, 1);
                            break;
                        default:
                            break;
                    }
                   Log.e("FragmentReoteControl", "sendKey");
                    if (GlobalVariable.mRoomsHandle.sendKey(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currentKeyInfo) == 2) {
                        ToastUtils.show(GlobalVariable.context, getText(R.string.text_data_lost));
                        studyType = STUDY_TYPE_FIRST;
                        currentKeyInfo.mKeyState = base.viewRealState;
                        // studyActivity is set so the receiver handles the learning reply.
                        GlobalVariable.studyActivity = STUDY_TYPE_AGAIN;
                        Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
                    }
                } else {
                    studyType = STUDY_TYPE_FIRST;
                    currentKeyInfo.mKeyState = base.viewRealState;
                    GlobalVariable.studyActivity = STUDY_TYPE_AGAIN;
                    Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
                }
            }
        });
        // Returning false leaves long presses unconsumed.
        base.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Shows a bottom wheel of the current host's extension devices whose type has high nibble 3 or
     * 4: 0x35 is kept and 0x52 is not. With no match it returns null without showing anything.
     * Both buttons only dismiss the dialog.
     */
    public Dialog createCustomDialogSW(Context context, int theme) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_dialogex_layout, null);
        final Dialog customDialog = new Dialog(context, theme);
        LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_slave_layout, null);
        dialogView.addView(dialogViewChild);
        final WheelView slave = (WheelView) dialogViewChild.findViewById(R.id.ww_slave);

        slave.setVisibleItems(5);
        List<RouterExtensionData> extensions = new ArrayList<>();
        for (int i = 0; i < GlobalVars.currentHost.extensions.size(); i++) {
            RouterExtensionData extensionData = GlobalVars.currentHost.extensions.get(i);
            byte type = extensionData.type;
            if (((((type) & 0xf0) >> 4) == 3) || (((type & 0xf0) >> 4) == 4)) {
                extensions.add(extensionData);
            }
        }
        String[] strDevices = new String[extensions.size()];
        if (extensions.size() <= 0) {
            return null;
        }
        for (int i = 0; i < extensions.size(); i++) {
            strDevices[i] = extensions.get(i).name;
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), strDevices);
        slave.setViewAdapter(adapter);
        slave.setCurrentItem(0);

        //滚动监听扩展设备
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        slave.addChangingListener(wheelListener);

        //点击监听扩展设备
        OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Clicking an item scrolls the wheel to it.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        slave.addClickingListener(click);

        //滚动监听扩展设备
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
            }
        };
        slave.addScrollingListener(scrollListener);

        TextView setTimeOK, setTimeCancel;
        setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
        setTimeCancel = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

        setTimeOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        setTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = customDialog.getWindow().getAttributes();

        layoutParams.x = 0;

        layoutParams.y = -1000;

        layoutParams.gravity = Gravity.BOTTOM;

        dialogView.setMinimumWidth(10000);

        customDialog.onWindowAttributesChanged(layoutParams);

        customDialog.setCanceledOnTouchOutside(true);

        customDialog.setCancelable(true);

        customDialog.setContentView(dialogView);

        if ((context instanceof Activity) && (!((Activity) context)
                .isFinishing())) {
            customDialog.show();
        }

        return customDialog;
    }


    /*
     * Starts learning a code for the selected key, asking first when the key already has one.
     */
    public void matchTheKey() {
        byte[] md5 = GlobalVariable.mCurrentRoomInfo.roomInfo.mHostDevMd5;
        // Only the room's host digest is checked here; a key press also needs a current host.
        if ((md5 == null) || MD5Generator.bytes2String(md5).equals("00000000000000000000000000000000")) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.text_not_bindhost));
            return;
        }

        // Picks the key record by baseView's index; when baseView is not listed, currentKeyInfo
        // keeps the previous key.
        for (int i = 0; i < allBaseViews.size(); i++) {
            if (baseView == allBaseViews.get(i)) {
                currentKeyInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
                break;
            }
        }

        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        int keyId = currentKeyInfo.getKeyId();


        RcKeyStateInfo keyState = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, baseView.viewRealState);
        currentKeyInfo.mKeyState = baseView.viewRealState;
        // Set before either dialog so the receiver handles the reply.
        GlobalVariable.studyActivity = STUDY_TYPE_AGAIN;

        if (keyState.getKeyStateHasStudy() == 0) {//state has no key code
            studyType = STUDY_TYPE_FIRST;
            Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
        } else {
            // A learned key asks for confirmation first, and only the confirm button opens the
            // learning dialog, as a re-study.
            studyType = STUDY_TYPE_AGAIN;
            CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(getActivity());
            customBuilder.setTitle(getResources().getString(R.string.text_tip)).setMessage(R.string.text_restudy_hint);
            customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
                    dialog.cancel();
                }
            });
            customBuilder.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            // 得到这个dialog
            CustomAlertDialog restudyDialog = customBuilder.create(DialogType.Common);
            restudyDialog.show();
        }
    }

    /**
     * Runs on the loader thread. It reloads the shared key list, creates one view per key in the
     * same order so index i names the same key in both lists, and posts one message per index for
     * the handler to wire and show it. Picture keys load component_<room>_<button>_<key>.jpg from
     * the files directory.
     */
    private void addAllview(int roomId, int buttonId) {
        GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

        for (int i = 0; i < GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.size(); i++) {
            RcKeyInfo kInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
            KeyCtlType type = kInfo.getKeyType();
            byte typeNum = (byte) type.ordinal();


            BaseView base;
            if (type == KeyCtlType.CTL_DIR) {
                base = new GYDirController(mContext, true, getProperBarSize());
                base.viewType = typeNum;
            } else if (type == KeyCtlType.CTL_CHANGE_BG) {
                int keyId = kInfo.getKeyId();
                String imgPath = getActivity().getFilesDir().getAbsolutePath() + "/component_" + roomId + "_" + buttonId + "_" + keyId + ".jpg";
                base = new PNGView(getActivity().getApplicationContext(), true, getProperBarSize(), imgPath, "");
                base.viewType = typeNum;

            } else {
                base = new GYRoundShapeButton(mContext, true, getProperBarSize(), type);
                base.viewType = typeNum;
            }
            base.rcKeyInfo = kInfo;
            base.viewName = kInfo.getKeyName();
            allBaseViews.add(base);
            Message msg = mHandler.obtainMessage();
            msg.arg1 = i;
            msg.what = MESSAGE_UPDATE_COMPONENT;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Every key view gets an 18 dp bar size converted to pixels.
     */
    private int getProperBarSize() {
        return DensityUtil.dip2px(mContext, 18);
    }

    /**
     * Adds view i at its rectangle and, when it has a name, a label centred inside round buttons
     * and placed below the bottom edge of other keys. The page's minimum height becomes the page
     * count times the screen height.
     */
    private void showAllBaseViews(int i) {
        BaseView b = allBaseViews.get(i);
        RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        param0.leftMargin = b.viewRect.left;
        param0.topMargin = b.viewRect.top;
        param0.width = b.viewRect.right - b.viewRect.left;
        param0.height = b.viewRect.bottom - b.viewRect.top;
        svChild.addView(b, param0);


        Paint paint = new Paint();
        b.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        b.nameTextView.setText(b.viewName);
        b.nameTextView.setSingleLine(true);
        b.nameTextView.setTextSize(13);
        paint.setTextSize(b.nameTextView.getTextSize());

        if (b.viewName != null) {
            int textHeight = b.nameTextView.getLineHeight();
            int textWidth = (int) paint.measureText(b.nameTextView.getText().toString());

            int bWidth = b.viewRect.right - b.viewRect.left;
            // Label x centres the text: left 40, width 120 and text width 60 give 70.
            int txtX = (int) (b.viewRect.left + ((bWidth - textWidth) / 2.0f));
            int bHeight = b.viewRect.bottom - b.viewRect.top;
            int txtY;
            if (b.viewType == KeyCtlType.CTL_ROUND_BTN.ordinal()) {
                txtY = (int) (b.viewRect.top + ((bHeight - textHeight) / 2.0f));
            } else {
                txtY = b.viewRect.bottom;
            }
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            param1.leftMargin = txtX;
            param1.topMargin = txtY;
            svChild.addView(b.nameTextView, param1);
            svChild.setMinimumHeight((GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcPages()) * GlobalVariable.REALSCREEN_HEIGHT);
        }
    }

    /**
     * Edges count as inside, so a point exactly on the right or bottom edge returns true.
     */
    public boolean isInRect(int x, int y, Rect r) {
        if ((x >= r.left) && (y >= r.top) && (x <= r.right) && (y <= r.bottom)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests a 20 dp square at the bottom-right of rect; the event coordinates are the frame's
     * local ones, matching newRect's 0,0 origin. For newRect (0,0,150,110) and 20 dp equal to 60
     * px, the square is (90,50)-(150,110).
     */
    private boolean isTouchBottomRightCorner(Rect rect, float eventX, float eventY) {
        int x = (int) eventX;
        int y = (int) eventY;
        int width = DensityUtil.dip2px(mContext, 5);
        int height = DensityUtil.dip2px(mContext, 20);
        Rect r = new Rect(rect.right - height,
                rect.bottom - height,
                rect.right,
                rect.bottom);
        return isInRect(x, y, r);
    }

    /**
     * 添加可拖动、可缩放的选框视图
     */
    private void addCropView() {

        RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The frame is padded by 5 dp on every side: Rect(40,100,160,180) with 15 px padding gives
        // margins 25 and 85, a 150x110 frame, and a drawn rectangle at (15,15,135,95).
        final float width = DensityUtil.dip2px(mContext, 5);
        param0.leftMargin = rectViewRect.left - (int) width;
        param0.topMargin = rectViewRect.top - (int) width;
        param0.width = rectViewRect.right - rectViewRect.left + (int) width * 2;
        param0.height = rectViewRect.bottom - rectViewRect.top + (int) width * 2;

        // Only one frame exists at a time; the previous one is removed first.
        if (rectView != null) {
            svChild.removeView(rectView);
        }
        // 定义一个矩形
        newRect = new Rect(0,
                0,
                rectViewRect.right - rectViewRect.left + (int) width * 2,
                rectViewRect.bottom - rectViewRect.top + (int) width * 2);
        rectView = new RectView(mContext, new Rect((int) width,
                (int) width,
                rectViewRect.right - rectViewRect.left + (int) width,
                rectViewRect.bottom - rectViewRect.top + (int) width));
        rectView.setOnLongClickListener(null);

        Rect frame = new Rect();
        // The status bar height is the top of the window's visible frame.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        final int statusBarHeight = frame.top;
        rectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopMenu(v);
            }
        });
        // A gesture that starts on the bottom-right corner resizes the key; any other gesture
        // drags frame and key. The handler returns false, so a tap still reaches the click handler
        // that opens the menu.
        rectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float x = event.getX();
                //getX():获得当前触点的x坐标，是相对于左上角的坐标
                float y = event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // Raw coordinates drive dragging because the frame itself moves under the
                        // finger; local coordinates drive resizing.
                        baseViewX = (int) event.getRawX();
                        baseViewY = (int) event.getRawY() - statusBarHeight +
                                0;

                        lastBaseViewX = (int) event.getRawX();
                        lastBaseViewY = (int) event.getRawY();

                        lastX = x;
                        lastY = y;
                        // 判断是否按在边框的右下角
                        if (isTouchBottomRightCorner(newRect, x, y)) {
                            isTouchBottomRight = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (isTouchBottomRight) {
                            isTouchBottomRight = false;
                        } else {
                            // On release after a drag, children up to the last are laid out again
                            // from their viewRect, the frame taken as added after the keys, and
                            // the frame is placed from rectViewRect with newRect rebuilt at its
                            // size.
                            int child = ((RelativeLayout) baseView.getParent()).getChildCount();
                            for (int i = 0; i < child - 1; i++) {
                                View childView = ((RelativeLayout) baseView.getParent()).getChildAt(i);
                                if ((childView instanceof TextView) || childView instanceof Monitor) {

                                } else {
                                    Rect r = ((BaseView) svChild.getChildAt(i)).viewRect;
                                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    param1.leftMargin = r.left;
                                    param1.topMargin = r.top;
                                    param1.rightMargin = r.right;
                                    param1.bottomMargin = r.bottom;
                                    svChild.getChildAt(i).setLayoutParams(param1);
                                }
                            }
                            RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            float width = DensityUtil.dip2px(mContext, 5);
                            param0.leftMargin = rectViewRect.left - (int) width;
                            param0.topMargin = rectViewRect.top - (int) width;
                            param0.width = rectViewRect.right - rectViewRect.left + (int) width * 2;
                            param0.height = rectViewRect.bottom - rectViewRect.top + (int) width * 2;

                            v.setLayoutParams(param0);
                            newRect = new Rect(0,
                                    0,
                                    rectViewRect.right - rectViewRect.left + (int) width * 2,
                                    rectViewRect.bottom - rectViewRect.top + (int) width * 2);
                        }
                        // isFirstTime is set again so the next gesture's first move re-checks the
                        // corner.
                        baseView.refreshFont();
                        isFirstTime = true;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // The first move re-checks the corner, so a gesture whose first move lands
                        // on the corner also resizes.
                        if (isFirstTime) {
                            isFirstTime = false;
                            if (isTouchBottomRightCorner(newRect, x, y)) {
                                isTouchBottomRight = true;
                            }
                        }

                        if (isTouchBottomRight) {/* 如果是按在边框的右下角，则进行图片缩放操作 */
                            float dx = x - lastX; /* 计算X轴上的位移 */
                            float dy = y - lastY; /* 计算Y轴上的位移 */

                            int leftLayout = rectViewRect.left - (int) width;
                            int topLayout = rectViewRect.top - (int) width;
                            int rightLayout = (int) (rectViewRect.right + (int) width + dx);
                            int bottomLayout = (int) (rectViewRect.bottom + (int) width + dy);

                            // A resize step is dropped when the frame's right edge would reach the
                            // screen width or its bottom would reach the end of the current page:
                            // on page 0 of a 1280 tall screen a bottom of 1280 or more is refused.
                            if (rightLayout >= GlobalVariable.REALSCREEN_WIDTH ||
                                    bottomLayout >= (currentPage + 1) * GlobalVariable.REALSCREEN_HEIGHT) {

                            } else {

                                int leftRect = (int) width;
                                int topRect = (int) width;
                                // rectViewRect is baseView's viewRect, so this grows the key's
                                // rectangle: right 160 with dx 12 becomes 172.
                                rectViewRect.right = (int) (rectViewRect.right + dx);
                                rectViewRect.bottom = (int) (rectViewRect.bottom + dy);
                                int bottomRect = rectViewRect.bottom - rectViewRect.top + (int) width;
                                int rightRect = rectViewRect.right - rectViewRect.left + (int) width;

                                // The key view resizes and is laid out again, then its rectangle
                                // is read back from its laid-out bounds.
                                baseView.refreshSize((int) dx, (int) dy);

                                RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                param0.leftMargin = baseView.getLeft();
                                param0.topMargin = baseView.getTop();
                                param0.rightMargin = (int) (baseView.getRight() + dx);
                                param0.bottomMargin = (int) (baseView.getBottom() + dy);

                                baseView.setLayoutParams(param0);
                                int child = ((RelativeLayout) baseView.getParent()).getChildCount();
                                baseView.viewRect.left = baseView.getLeft();
                                baseView.viewRect.top = baseView.getTop();
                                baseView.viewRect.right = baseView.getRight();
                                baseView.viewRect.bottom = baseView.getBottom();
                                // Other keys are laid out again from their rectangles, skipping
                                // labels, Monitor views and the last child.
                                for (int i = 0; i < child - 1; i++) {
                                    View childView = ((RelativeLayout) baseView.getParent()).getChildAt(i);
                                    if ((childView instanceof TextView) || childView instanceof Monitor) {

                                    } else {
                                        Rect r = ((BaseView) ((RelativeLayout) baseView.getParent()).getChildAt(i)).viewRect;
                                        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT);
                                        param1.leftMargin = r.left;
                                        param1.topMargin = r.top;
                                        param1.rightMargin = r.right;
                                        param1.bottomMargin = r.bottom;
                                        ((RelativeLayout) baseView.getParent()).getChildAt(i).setLayoutParams(param1);
                                    }
                                }

                                RelativeLayout.LayoutParams param01 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                float width1 = DensityUtil.dip2px(mContext, 5);
                                param01.leftMargin = rectViewRect.left - (int) width1;
                                param01.topMargin = rectViewRect.top - (int) width1;
                                param01.width = rectViewRect.right - rectViewRect.left + (int) width1 * 2;
                                param01.height = rectViewRect.bottom - rectViewRect.top + (int) width1 * 2;

                                RectView rv = (RectView) v;
                                rv.setLayoutParams(param01);
                                rv.setNewRect(new Rect(leftRect,
                                        topRect,
                                        rightRect,
                                        bottomRect));
                                rv.layout(leftLayout,
                                        topLayout,
                                        rightLayout,
                                        bottomLayout);/* 更新imageView 在组件中位置 */
                                // The last position moves only when a step was applied.
                                lastX = x; /* 将点击的位置设成旧点 */
                                lastY = y;
                                newRect = new Rect(0,
                                        0,
                                        rectViewRect.right - rectViewRect.left + (int) width1 * 2,
                                        rectViewRect.bottom - rectViewRect.top + (int) width1 * 2);
                            }


                        } else {/* 如果是按在边框内，则进行图片位移操作 */
                            // Drag offset since the last applied step, in raw coordinates.
                            baseViewdx = (int) (event.getRawX()) - lastBaseViewX; /* 计算X轴上的位移 */
                            baseViewdy = (int) (event.getRawY()) - lastBaseViewY; /* 计算Y轴上的位移 */

                            int left0 = (int) (v.getLeft() + baseViewdx);
                            int top0 = (int) (v.getTop() + baseViewdy);
                            int right0 = (int) (v.getRight() + baseViewdx);
                            int bottom0 = (int) (v.getBottom() + baseViewdy);

                            //当组件四周都在画框的范围内时才让组件移动
                            int mLineThickness = DensityUtil.dip2px(mContext, PaintUtil.getLineThickness());
                            int mBufferLineThickness = DensityUtil.dip2px(mContext, PaintUtil.getLineThickness());
                            // The frame moves only if its new bounds stay right of minus the line
                            // thickness, left of the screen width, below 0 and not past the
                            // current page's end; the key is checked the same way and moves only
                            // if it also fits.
                            if (left0 <= 0 - mLineThickness
                                    || right0 >= GlobalVariable.REALSCREEN_WIDTH
                                    || top0 <= 0
                                    || bottom0 > (currentPage + 1) * GlobalVariable.REALSCREEN_HEIGHT) {

                            } else {
                                v.layout(left0, top0, right0, bottom0);/* 更新imageView 在组件中位置 */
                                ((BaseView) v).setPositionRect(left0, top0, right0, bottom0);

                                int left = (int) (baseView.getLeft() + baseViewdx);
                                int top = (int) (baseView.getTop() + baseViewdy);
                                int right = (int) (baseView.getRight() + baseViewdx);
                                int bottom = (int) (baseView.getBottom() + baseViewdy);

                                //当组件四周都在画框的范围内时才让组件移动
                                if (left <= 0 - mLineThickness
                                        || right >= GlobalVariable.REALSCREEN_WIDTH
                                        || top <= 0
                                        || bottom > (currentPage + 1) * GlobalVariable.REALSCREEN_HEIGHT) {

                                } else {
                                    baseView.layout(left, top, right, bottom);/* 更新imageView 在组件中位置 */
                                    baseView.setPositionRect(left, top, right, bottom);

                                    newRect = new Rect(left,
                                            top,
                                            right,
                                            bottom);

                                    // The reference point advances only when the key moved, so
                                    // refused steps add up into the next offset.
                                    lastBaseViewX = (int) (event.getRawX());/* 将点击的位置设成旧点 */
                                    lastBaseViewY = (int) (event.getRawY());
                                }
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        svChild.addView(rectView, param0);
    }


    /**
     * 开始裁剪
     *
     * @param source
     */
    public void beginCrop(Uri source) {
        // Starts the Crop activity on the picked image with the host activity as result target,
        // writing to one fixed output file that each crop overwrites.
        String cropEndPath = getActivity().getFilesDir().getAbsolutePath() + "thumb_btn.jpg";
        File cropFile = new File(cropEndPath);
        Uri outputUri = Uri.fromFile(cropFile);

        if (outputUri != null) {
            new Crop(source).output(outputUri).setCropType(false).start(getActivity());
        }
    }

    /**
     * 处理截图结果
     *
     * @param resultCode
     * @param result
     */
    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int bId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            Uri path = Crop.getOutput(result);

            // allBaseViews and rcKeyInfoList are matched by index. If baseView is not found,
            // currentKeyInfo keeps its previous value.
            for (int i = 0; i < allBaseViews.size(); i++) {
                if (baseView == allBaseViews.get(i)) {
                    currentKeyInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
                    break;
                }
            }
            // The picture is saved as component_<room>_<button>_<key>.jpg, the name addAllview and
            // resizeComponent load: room 3, button 5 and key 12 give component_3_5_12.jpg.
            int id = currentKeyInfo.getKeyId();
            String endPath = getActivity().getFilesDir().getAbsolutePath() + "/component_" + roomId + "_" + bId + "_" + id + ".jpg";
            // baseView must be a picture key, the only kind offered the change-background item.
            // After a successful write the cropped source file is deleted; a failed write keeps it
            // and changes nothing.
            if (FileUtils.compressBmpToFile(ImageUtils.getimage(path.getPath()), new File(endPath))) {
                ((PNGView) baseView).refreshDrawable(endPath);
                File file = new File(path.getPath());
                if (file != null && file.exists()) {
                    file.delete();
                }

            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop errors show the error's own message.
            ToastUtils.show(getActivity(), Crop.getError(result).getMessage());
        }
    }

    /**
     * Creates a key of type index on the current page, 50 px in from the page's top-left corner,
     * saves it and shows it selectable for editing. Direction pads and picture keys are (width −
     * 30)/2 dp square, other keys (width − 30)/3 dp, width being the screen in dp: 360 dp gives
     * 165 dp and 110 dp. The stored record is taken as the last entry of getAllRcKeys after the
     * add.
     */
    private void addNewComponent(int index) {

        point.x = 50;
        // Page 1 on a 1280 px tall screen puts the key at y 1330.
        point.y = currentPage * GlobalVariable.REALSCREEN_HEIGHT + 50;
        List<RcKeyInfo> rcList = null;
        int tempLeft = point.x;
        int tempTop = point.y;
        int width = DensityUtil.px2dip(mContext, GlobalVariable.REALSCREEN_WIDTH);

        BaseView baseView = null;

        // 10: direction controller
        if (index == KeyCtlType.CTL_DIR.ordinal()) {
            baseView = new GYDirController(getActivity().getApplicationContext(), true, getProperBarSize());

            baseView.viewPage = currentPage + 1;
            baseView.viewType = KeyCtlType.CTL_DIR.ordinal();
            baseView.viewState = 1;
            baseView.viewName = "";

            baseView.viewRect.left = tempLeft;
            baseView.viewRect.top = tempTop;
            baseView.viewRect.right = tempLeft + DensityUtil.dip2px(mContext, (width - 30) / 2f);
            baseView.viewRect.bottom = tempTop + DensityUtil.dip2px(mContext, (width - 30) / 2f);

            if (baseView.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
                int deltaRight = baseView.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
                baseView.viewRect.left -= deltaRight;
                baseView.viewRect.right -= deltaRight;
            } else if (baseView.viewRect.left < 0) {
                int deltaLeft = 0 - baseView.viewRect.left;
                baseView.viewRect.left += deltaLeft;
                baseView.viewRect.right += deltaLeft;
            }

            KeyCtlType keyType = KeyCtlType.values()[index];

            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();

            RcKeyInfo keyinfo = new RcKeyInfo(0, keyType,
                    getResources().getString(R.string.text_custom),
                    baseView.viewRect.left, baseView.viewRect.top, baseView.viewRect.right - baseView.viewRect.left,
                    baseView.viewRect.bottom - baseView.viewRect.top, "", KeyCtlState.CTL_STATE_NOTHING);

            // The record goes in with id 0; a nonzero result ends the call before anything is
            // shown.
            int ret = GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, keyinfo);
            if (ret != 0) {
                allBaseViews.remove(baseView);
                return;
            }

            rcList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

            if (rcList.size() <= 0) {
                return;
            }

            baseView.rcKeyInfo = rcList.get(rcList.size() - 1);
        } else if(index == KeyCtlType.CTL_CHANGE_BG.ordinal()){
            // 37: custom picture component

            KeyCtlType keyType = KeyCtlType.values()[index];

            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            // A first picture view without an image holds the rectangle while the key is saved;
            // once the store gives the key its id, a second view is built with the image path for
            // that id.
            baseView = new PNGView(getActivity().getApplicationContext(),true,getProperBarSize(),"","");

            baseView.viewRect.left = tempLeft;
            baseView.viewRect.top = tempTop;
            baseView.viewRect.right = tempLeft + DensityUtil.dip2px(mContext, (width - 30) / 2f);
            baseView.viewRect.bottom = tempTop + DensityUtil.dip2px(mContext, (width - 30) / 2f);

            if (baseView.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
                int deltaRight = baseView.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
                baseView.viewRect.left -= deltaRight;
                baseView.viewRect.right -= deltaRight;
            } else if (baseView.viewRect.left < 0) {
                int deltaLeft = 0 - baseView.viewRect.left;
                baseView.viewRect.left += deltaLeft;
                baseView.viewRect.right += deltaLeft;
            }

            RcKeyInfo keyinfo = new RcKeyInfo(0, keyType,
                    getResources().getString(R.string.text_custom),
                    baseView.viewRect.left, baseView.viewRect.top, baseView.viewRect.right - baseView.viewRect.left,
                    baseView.viewRect.bottom - baseView.viewRect.top, "", KeyCtlState.CTL_STATE_NOTHING);

            int ret = GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, keyinfo);
            if (ret != 0) {
                allBaseViews.remove(baseView);
                return;
            }

            rcList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

            if (rcList.size() <= 0) {
                return;
            }

            int keyId = rcList.get(rcList.size() - 1).getKeyId();

            String keyImagePath = getActivity().getFilesDir().getAbsolutePath() + "/" + "component_" + roomId + "_" + buttonId + "_" + keyId + ".jpg";

            Rect keyRect = baseView.viewRect;
            baseView = new PNGView(getActivity().getApplicationContext(), true, getProperBarSize(), keyImagePath, "");
            baseView.viewRect = keyRect;


            baseView.viewPage = currentPage + 1;
            baseView.viewType = KeyCtlType.CTL_CHANGE_BG.ordinal();
            baseView.viewState = 1;
            baseView.viewName = getResources().getString(R.string.text_custom);

            baseView.rcKeyInfo = rcList.get(rcList.size() - 1);

        }
        else {
            KeyCtlType keyType = KeyCtlType.values()[index];

            baseView = new GYRoundShapeButton(getActivity().getApplicationContext(), true, getProperBarSize(), keyType);

            baseView.viewPage = currentPage + 1;
            baseView.viewType = index;
            baseView.viewState = 1;
            baseView.viewName = getResources().getString(R.string.text_custom);

            baseView.viewRect.left = tempLeft;
            baseView.viewRect.top = tempTop;
            baseView.viewRect.right = tempLeft + DensityUtil.dip2px(mContext, (width - 30) / 3f);
            baseView.viewRect.bottom = tempTop + DensityUtil.dip2px(mContext, (width - 30) / 3f);

            if (baseView.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
                int deltaRight = baseView.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
                baseView.viewRect.left -= deltaRight;
                baseView.viewRect.right -= deltaRight;
            } else if (baseView.viewRect.left < 0) {
                int deltaLeft = 0 - baseView.viewRect.left;
                baseView.viewRect.left += deltaLeft;
                baseView.viewRect.right += deltaLeft;
            }

            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();

            // add basic info
            RcKeyInfo keyinfo = new RcKeyInfo(0, keyType, getString(R.string.text_custom),
                    baseView.viewRect.left, baseView.viewRect.top, baseView.viewRect.right - baseView.viewRect.left,
                    baseView.viewRect.bottom - baseView.viewRect.top, "", KeyCtlState.CTL_STATE_NOTHING);

            int ret = GlobalVariable.mRoomsHandle.addOneRcKey(roomId, buttonId, keyinfo);
            if (ret != 0) {
                allBaseViews.remove(baseView);
                return;
            }

            rcList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

            if (rcList.size() <= 0) {
                return;
            }
            baseView.rcKeyInfo = rcList.get(rcList.size() - 1);
        }

        if (baseView != null) {
            allBaseViews.add(baseView);
            baseView.setOnTouchListener(null);
            baseView.setLongClickable(true);
            // setButtonListener's press handler is replaced right after by the edit-mode select
            // handler, since a view keeps only its last click listener; leaving edit mode resets
            // all handlers.
            setButtonListener(baseView, allBaseViews.size() - 1);

            baseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    rectViewRect = ((BaseView) v).viewRect;
                    FragmentRemoteControl.this.baseView = (BaseView) v;
                    addCropView();
                    ((BaseView) v).isCanMove = true;
                }
            });
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            // The shared key list is reloaded so its indexes line up with allBaseViews again.
            GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

        }
        showAllBaseViews(allBaseViews.size() - 1);
    }




    /**
     * Unregistering is wrapped because it throws when the receiver is not registered.
     */
    @Override
    public void onDestroy() {
        // Clears the active-screen marker that onCreateView set to 0.
        GlobalVars.ACTIVITY = -1;
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * Runs on a plain thread started by showButtons. When the button has no keys, a default layout
     * is created for TV, STB and IPTV library remotes and for fixed remotes before the views are
     * built; other buttons without keys stay empty.
     */
    public class LoadResourceRunnable implements Runnable {
        @Override
        public void run() {
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);
            if (GlobalVariable.mCurrentRoomInfo.rcKeyInfoList == null
                    || GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.size() == 0) {
                // no keys yet: create the default layout for this remote type
                switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType) {
                    case DB_CODE_RC:
                        switch (RcSubtype.values()[GlobalVariable.mCurrentRoomInfo.roomButtonInfo
                                .getRoomButtonSubtype()]) {

                            case RC_SUBTYPE_TV_CODE:

                                RcCreateUtils.createRCTVLibDefault(mContext, roomId, buttonId, false);
                                addAllview(roomId, buttonId);
                                break;
                            case RC_SUBTYPE_STB_CODE:
                                RcCreateUtils.createRCSTBLibDefault(mContext, roomId, buttonId, false,
                                        RcSubtype.RC_SUBTYPE_STB_CODE);
                                addAllview(roomId, buttonId);
                                break;
                            case RC_SUBTYPE_IPTV_CODE:
                                RcCreateUtils.createRCIpTvDefault(mContext, roomId, buttonId, false,
                                        RcSubtype.RC_SUBTYPE_IPTV_CODE);
                                addAllview(roomId, buttonId);

                                break;

                            default:
                                break;
                        }
                        break;
                    case STATIC_RC:
                        RcCreateUtils.createRCAirClearDefault(mContext, roomId, buttonId, true);
                        addAllview(roomId, buttonId);
                        break;
                    default:
                        break;
                }
            } else {
                addAllview(roomId, buttonId);

            }

        }
    }

    /**
     * Holder kept in each list row's tag so getView finds the image and text without searching the
     * row again.
     */
    private static class ItemViewCache {
        public ImageView mImageView;
        public TextView mTextView;
    }

    /**
     * Download results: success closes the progress with a message and calls downloadIRLib again,
     * which now finds the file, and failure shows the failure text.
     */
    class DownLoadAirCodeCallBack implements DownLoadAirCodeUtils.OnDownLoadAirCodeCallBack {

        @Override
        public void onDownLoadSuccess() {
            progressTool.showSuccess((String) mContext.getText(R.string.text_down_irlib_success),
                    false);
            downloadIRLib(GlobalVariable.mCurrentRoomInfo.roomButtonInfo);
        }

        @Override
        public void onDownLoadFail() {
            progressTool.showSuccess((String) GlobalVariable.context.getText(R.string.text_down_irlib_fail),
                    true);

        }
    }

    /**
     * Adapter for the picker lists that reuses rows through ItemViewCache. getItem returns null
     * and getItemId 0, so the click handlers rely on the position alone.
     */
    public class TextImageAdapter extends BaseAdapter {
        private List<ListComponentData> mList;
        private Context mContext;

        public TextImageAdapter(Context mContext, List<ListComponentData> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_listview_item, null);
                ItemViewCache viewCache = new ItemViewCache();
                viewCache.mImageView = (ImageView) convertView.findViewById(R.id.image);
                viewCache.mTextView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewCache);
            }

            ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
            String text = mList.get(position).name;
            viewCache.mTextView.setText(text);
            int imgResId = mList.get(position).icon;
            viewCache.mImageView.setImageResource(imgResId);

            // The row's view id is set to its icon resource id.
            convertView.setId(mList.get(position).icon);
            return convertView;
        }
    }

}
