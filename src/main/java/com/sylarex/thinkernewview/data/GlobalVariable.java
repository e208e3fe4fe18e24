/*
 * Holds process-wide state as public static fields, with no instances and no locking; screens, the
 * service and the gateway handlers read and write them directly. Container fields start as new
 * empty objects, so they are non-null until reassigned. Every other object field starts null, and
 * numbers and flags start at 0 or false, so readers must expect those values before set-up runs.
 */
package com.sylarex.thinkernewview.data;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.gl.DevInfo;
import com.gl.GlDebugHandle;
import com.gl.GlDeviceHandle;
import com.gl.GlLocationHandle;
import com.gl.GlMacroHandle;
import com.gl.GlPlugHandle;
import com.gl.GlRoomsHandle;
import com.gl.GlSecurityHandle;
import com.gl.GlSingleHandle;
import com.gl.GlSlaveHandle;
import com.gl.GlThinkerHandle;
import com.gl.GlUserHandle;
import com.gl.LanguageType;
import com.gl.RoomInfo;
import com.gl.ThinkerAirCodeInfo;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.socket.SmartService;

import java.util.ArrayList;
import java.util.List;

/** State shared by the screens, the service and the gateway handlers. */
public class GlobalVariable {

	// start-up, settings ("SylaRexXML") and the cloud / gateway address
	public static SharedPreferences settings;
	public static boolean isNormalStart;
	public static String IP;
	public static short serverPort;
	public static short localPort;
	public static int companyType;
	/**
	 * English until it is set.
	 */
	public static LanguageType languageType = LanguageType.ENGLISH;

	// screen
	public static int SCREEN_WIDTH, SCREEN_HEIGHT, REALSCREEN_WIDTH, REALSCREEN_HEIGHT, STATUS_HEIGHT;
	public static DisplayMetrics METRICS;

	// main screen and its tabs
	public static MainActivity context;
	public static boolean isMainActivityShow, mDialogActivity, isShowingCamera;
	public static boolean roomFlagChoose, sceneFlagChoose, securityFlagChoose, deviceFlagChoose;
	public static int mCurrentPosition;
	public static String[] mRemoteNameArray;

	// account
	public static boolean isLogin, isFirstLogin, logInFlag, isOpenLoginAty, isFromAddPage;
	public static UserData mUserData = new UserData();

	// the gateway
	public static SmartService mSmartService;
	public static GlPlugHandle mPlugHandle;
	public static GlDeviceHandle mDeviceHandle;
	public static GlMacroHandle mMacroHandle;
	public static GlRoomsHandle mRoomsHandle;
	public static GlSecurityHandle mSecurityHandle;
	public static GlThinkerHandle mThinkerHandle;
	public static GlUserHandle mUserHandle;
	public static GlSingleHandle mSingleHandle;
	public static GlDebugHandle mDebugHandle;
	public static GlLocationHandle mLocationHandle;
	public static GlSlaveHandle mSlaveHandle;
	/**
	 * Three separate host slots, so a host chosen in one slot does not change the others.
	 */
	public static DevInfo mCurrentHost, mSceneHost, mDeviceHost;
	public static DeviceData mDeviceData = new DeviceData();
	public static DeviceCameraData mDeviceCameraData = new DeviceCameraData();
	public static List<ThinkerAirCodeInfo> airCodeInfos;
	/**
	 * alarmInfos and resultList are shared mutable lists, so a change made by one reader shows to
	 * all at once.
	 */
	public static List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();

	// rooms, their buttons and remotes
	public static List<RoomInfo> mRoomInfoList = new ArrayList<RoomInfo>();
	public static CurrentRoomInfo mCurrentRoomInfo = new CurrentRoomInfo();
	public static int studyActivity;
	/**
	 * Starts true, unlike the other flags here.
	 */
	public static boolean IS_RELEASE_DOOR_LOCK = true;

	// the "add to room" and device-add wizards
	public static ViewPager mRemoteViewPager, guideViewPager;
	public static int remoteType, CURRENT_REMOTE_TYPE, PAGER;
	public static View.OnKeyListener backlistener;
	public static List<IntelligentMatchBeen> resultList = new ArrayList<IntelligentMatchBeen>();
	public static byte matchHostId;

	// scenes
	public static MacroCallBack mMacroCallBack = new MacroCallBack();
	/**
	 * mMacroCallBack above and the two fields here are single shared instances, so a write from
	 * one screen is seen by every later reader.
	 */
	public static ExecuteData mCurrentExecuteData = new ExecuteData();
	/**
	 * The field shares its type's name, so in this class a bare ItemExecuteData before a dot means
	 * this field, not the type.
	 */
	public static ItemExecuteData ItemExecuteData = new ItemExecuteData();
	/**
	 * Starts null; unlike the instances above, nothing creates one here.
	 */
	public static ExecuteItem actionInfo;
	public static int SceneAddRoomSelectIndex;
}
