/*
 * Hosts the app's main screen: a bottom bar of five tabs (room, scene, security, device, more),
 * each backed by a frame that receives its fragment the first time the tab is chosen. onCreate
 * either builds the screen, binds SmartService, registers the broadcast receiver and prepares the
 * IR and TV/STB databases, or, when the start is not normal or state is being restored, relaunches
 * the app and ends the process. Once the service connects, conn either sends the user to
 * MoreLoginAty or logs in with the stored session, then fetches messages and sets up cameras.
 * Broadcasts and child-activity results rebuild the room tab, toggle the floating alarm button and
 * camera-related views, or close the screen, and onDestroy undoes the setup.
 */
package com.sylarex.thinkernewview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.Activity.MakeSuerFlagDialogAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.PhoneAlarmTipDialog;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.DeviceListFragment;
import com.sylarex.thinkernewview.fragment.LandRoomChooseFragment;
import com.sylarex.thinkernewview.fragment.LandScapeDeviceListFragment;
import com.sylarex.thinkernewview.fragment.LandScapeMoreFragment;
import com.sylarex.thinkernewview.fragment.MoreFragment;
import com.sylarex.thinkernewview.fragment.NewSceneMainFragment;
import com.sylarex.thinkernewview.fragment.RoomChooseFragment;
import com.sylarex.thinkernewview.fragment.SurityFragment;
import com.sylarex.thinkernewview.listener.DragTouchListener;
import com.sylarex.thinkernewview.socket.SmartService;
import com.sylarex.thinkernewview.update.ForceUpdateManager;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;
import com.sylarex.thinkernewview.util.CameraUtils;
import com.sylarex.thinkernewview.util.DataBaseCopyUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GetPushMsgUtil;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlPhoneInfo;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.lechange.business.Business;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.videogo.ui.util.GetCamersInfoListTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick switch serves the five tab views and the alarm
 * button; initView registers this activity as the click listener on each of them.
 */
public class MainActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Static flag set true in onCreate before the normal-start check, so it is also true for an
     * instance that immediately relaunches the app; no other code in this class assigns it.
     */
    public static Boolean mainIsOpen = false;
    private ImageView bottomBarSceneImg, bottomBarDeviceImg, bottomBarMoreImg,
            bottomBarSecurityImg, bottomBarRoomImg;
    private TextView bottomBarSceneTv, bottomBarDeviceTv, bottomBarMoreTv, bottomBarRoomTv,
            bottomSecurityTv;
    /**
     * sceneFlag decides in onClick whether the scene guide appears: the first scene selection only
     * sets it, and later selections call showAddSceneToGuide.
     */
    private boolean sceneFlag = false, securityFlag = false, deviceFlag = false, moreFlag = false;
    private RelativeLayout scene, security, device, room, more;
    /**
     * Opened only on the normal-start path of onCreate; conn later reads and clears its get_share
     * flag.
     */
    private SharedPreferences settings;
    private ImageView more_msg_warn;

    /**
     * One frame per tab; resetTabs hides all five and each onClick branch makes exactly one
     * visible again.
     */
    private FrameLayout sceneFrg, securityFrg, deviceFrg, roomFrg, moreFrg;
    /**
     * Tab fragments are created lazily by onClick or initTable and kept in these fields, so
     * reselecting a tab reuses the same instance instead of replacing it.
     */
    private SurityFragment surityFragment;
    private MoreFragment moreFragment;
    private RoomChooseFragment mRoomChooseFragment;
    private LandScapeMoreFragment landScapeMoreFragment;
    private LandScapeDeviceListFragment landScapeDeviceListFragment;
    private DeviceListFragment deviceListFragment;
    private NewSceneMainFragment sceneMainFragment;
    private LandRoomChooseFragment landRoomChooseFragment;

    /**
     * Reused for every transaction; each one is begun, given a single replace and committed at
     * once, so the field only ever holds the most recent transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private Button alarmBtn;

    private boolean isFirst = true;
    private CustomAlertDialog.Builder customBuilder;
    private boolean bankViewisGone = true;
    // Counted on the main thread and uncounted by timer threads, so both sides see each change.
    final AtomicInteger clickCount = new AtomicInteger();
    private LinearLayout mainLayout;
    private PhoneAlarmTipDialog.Builder builder;
    private PhoneAlarmTipDialog phoneAlarmTipDialog;
    private CustomAlertDialog dialog;
    /**
     * Total reported by the type-7 message query; any value above zero makes more_msg_warn
     * visible.
     */
    public int shareDataCount;
    /**
     * Constructed together with the activity on the main thread, so the runnables posted to it
     * (message fetches, camera setup) run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Marks the user as logged out and opens MoreLoginAty with request code 20; onActivityResult
     * finishes this screen when that activity answers with result code 20.
     */
    private void startLoginActivity() {
        GlobalVariable.isLogin = false;
        GlobalVariable.isFirstLogin = true;
        startActivityForResult(new Intent(this, MoreLoginAty.class), 20);
    }

    /**
     * Invoked once SmartService is bound from onCreate; the rest of startup (login, message fetch,
     * camera setup) waits for this callback, and a null binder skips all of it.
     */
    @SuppressLint("ResourceAsColor")
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                // adjustKey works as a one-shot flag: the resolution reset runs on its own thread
                // while the flag is cleared at once, not after the reset completes.
                if (GlobalVariable.settings.getBoolean("adjustKey", false)) {
                    new Thread() {
                        @Override
                        public void run() {
                            GatherUtil.resetResolution();
                        }
                    }.start();
                    SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                    ed.putBoolean("adjustKey", false);
                    ed.commit();
                }
                // A pending get_share flag forces logout and the login screen even if a session
                // exists; the flag is cleared first so the next connection takes the normal path.
                if (settings.getBoolean("get_share", false)) {
                    SharedPreferences.Editor ed = settings.edit();
                    ed.putBoolean("get_share", false);
                    ed.commit();
                    GlobalVariable.isLogin = false;
                    GlobalVariable.isFirstLogin = true;
                    GlobalVariable.mUserHandle.userLogOut(true);
                    startActivityForResult(new Intent(MainActivity.this,
                            MoreLoginAty.class), 20);
                }
                else if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
                    // Reached when no share flag was pending and the service API reports no login.
                    startLoginActivity();
                } else {
                    // Builds login info from the current username and the remote session bytes
                    // converted by MD5Generator.bytes2String, with the remaining text fields
                    // empty, and logs in with it before isLogin is set.
                    LoginInfo lgInfo = new LoginInfo(GlobalVariable.mSmartService.mApi
                            .getCurUsername(), "", "",
                            MD5Generator.bytes2String(GlobalVariable.mUserHandle
                                    .userGetRemoteSession()),
                            PhoneSystemType.PHONE_SYSTEM_TYPE_ANDROID,
                            GlobalVariable.companyType, true, GatherUtil.getAppversion(MainActivity.this), "", "", "", "", "");
                    GlobalVariable.mUserHandle.userLogin(lgInfo);
                    GlobalVariable.isLogin = true;
                    // No devices yet: show the configuration guide
                    if (GlobalVariable.mDeviceHandle.getBindAndTempDevList().size() == 0) {
                        startActivity(new Intent(MainActivity.this, ConfigGuideAty.class));
                    }
                    // Type 4 looks for a system message to show in a dialog and type 7 fetches the
                    // share count behind more_msg_warn; getSysNewestMsg runs each fetch 500 ms
                    // later.
                    getSysNewestMsg(4);
                    getSysNewestMsg(7);

                    if (OemUtils.needLeChange()) {
                        // A missing token, or one whose getTokenTime is more than 172,800,000 ms
                        // old, leads to a fresh LeChange login; otherwise the saved token is set
                        // on Business and cameras are listed directly. A missing getTokenTime
                        // reads as 0, so the token counts as expired.
                        if (!TextUtils.isEmpty(GlobalVariable.settings.getString("LeChangeToken", ""))) {
                            // Token older than 48 hours: log in again
                            if (System.currentTimeMillis() - GlobalVariable.settings.getLong("getTokenTime", 0) > 48 * 3600 * 1000) {
                                LeChangeCameraUtils.userLogin(MainActivity.this, GlobalVariable.mSmartService.mApi
                                        .getCurUsername(), false, true);
                            } else {
                                Business.getInstance().setToken(GlobalVariable.settings.getString("LeChangeToken", ""));
                                LeChangeCameraUtils.getLeChangeCameras(MainActivity.this);
                            }
                        } else {
                            LeChangeCameraUtils.userLogin(MainActivity.this, GlobalVariable.mSmartService.mApi
                                    .getCurUsername(), false, true);
                        }
                    }
                }
                // Runs 100 ms later on the main thread whichever login branch was taken, including
                // when the login screen was opened; the camera list task only starts when
                // OemUtils.needYingshiCamera() is true.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyCamera.init();
                        CameraUtils.getCameras(true);
                        if (OemUtils.needYingshiCamera()) {
                            GetCamersInfoListTask task = new GetCamersInfoListTask(MainActivity.this);
                            task.execute();
                        }
                    }
                }, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requesting the window feature must precede setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainIsOpen = true;
        // Only a normal start with no saved state builds the screen; a restore, or any start after
        // onDestroy has cleared isNormalStart, takes the else branch, which relaunches the app
        // from its launch intent and ends this process.
        if (GlobalVariable.isNormalStart && savedInstanceState == null) {
            settings = getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
            CrashApplication.getInstance().addActivity(this);
            super.onCreate(savedInstanceState);
            OemUtils.initLeChangeCamera();
            setContentView(R.layout.aty_main);
            // BIND_AUTO_CREATE creates the service if it is not running; conn's onServiceConnected
            // then carries on with login, and onDestroy calls unbindService to match.
            bindService(new Intent(getApplication(), SmartService.class), conn, Context.BIND_AUTO_CREATE);
            // Custom actions this screen reacts to; mBroadcastReceiver tells them apart by string
            // comparison.
            IntentFilter filter = new IntentFilter();
            filter.addAction("UpDataHost");
            filter.addAction("updataRoomInfos");
            filter.addAction("IsOpenCamera");
            filter.addAction("IsCloseCamera");
            filter.addAction("onMoreLoginResponse");
            filter.addAction("onThinkerControlDoorlockResponse");
            filter.addAction("onUserGreekLinkLoginResponse");
            filter.addAction("FirmwareNeedUpdata");
            filter.addAction("showAlarmingView");
            filter.addAction("showAlarmBtn");
            registerReceiver(mBroadcastReceiver, filter);
            // GlobalVariable.context points at this activity; the FirmwareNeedUpdata branch of the
            // receiver starts its dialog activity through it.
            GlobalVariable.context = this;
            initView();
            // Starts the double-back counter at zero for this instance.
            clickCount.set(0);

            // Remove outdated IR library databases and copy the current one if missing
            File irlibDB = getDatabasePath("irlib.db");
            File irlib2018DB = getDatabasePath("irlib_2018.db");
            File irnewDB = getDatabasePath("irlib_20180903_se.db");
            // Outdated IR databases are removed by name; each deletion is logged only when
            // delete() reports success.
            if (irlibDB.exists() && irlibDB.isFile()) {
                if (irlibDB.delete()) {
                    Log.e("MianActivity", "删除单个文件irlib.db成功！");
                }
            }

            if (irlib2018DB.exists() && irlib2018DB.isFile()) {
                if (irlib2018DB.delete()) {
                    Log.e("MianActivity", "删除单个文件irlib_2018.db成功！");
                }
            }

            // mkdirs creates the databases directory together with a directory at the file's own
            // path, and delete removes that empty leaf, leaving the parents in place and the path
            // free for the copy, which runs on a separate thread.
            if (!irnewDB.exists()) {
                irnewDB.mkdirs();
                irnewDB.delete();
                new Thread() {
                    @Override
                    public void run() {
                        DataBaseCopyUtil.copyDatabase(MainActivity.this,
                                R.raw.irlib_20180903_se, irnewDB.toString());
                    }
                }.start();

            } else {
                Log.e("MianActivity", "已有新库！");
            }

            // The TV and STB databases are copied together, on the main thread, when either one of
            // them is missing.
            File stbLibDB = getDatabasePath("stb_800.db");
            File iptvLibDB = getDatabasePath("iptv_014.db");
            if (!stbLibDB.exists() || !iptvLibDB.exists()) {
                DataBaseCopyUtil.copyTvAndStbDataBase(this);
            }

            // performClick runs the same onClick path as a tap, so the room fragment is created,
            // the room tab highlighted and its analytics event sent on startup.
            room.performClick();
        } else {
            // Restarts the app from its launcher intent in a new task, then finishes and kills the
            // current process.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Fetches the newest push messages of the given type.
     */
    private void getSysNewestMsg(final int type) {
        // The callback parses the result as JSON: type 7 reads total into shareDataCount, while
        // other types read messages and show the first entry whose priority is 1 and isread is 0.
        // For example, with entries (priority 0, isread 0), (1, 1), (1, 0), the third is shown.
        // Malformed JSON or a missing key only prints a stack trace.
        final GetPushMsgUtil msgUtil = new GetPushMsgUtil(new GetPushMsgUtil.HistoryHttpResult() {
            @Override
            public void getPushCallback(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (type == 7) {
                        shareDataCount = obj.getInt("total");
                        if (shareDataCount > 0) {
                            more_msg_warn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String json = obj.getString("messages");
                        // An empty array string skips parsing; any other value has to parse as a
                        // JSONArray, otherwise the catch below handles it.
                        if (!json.equals("[]")) {
                            JSONArray messages = new JSONArray(json);
                            // Show the first unread high-priority message
                            for (int i = 0; i < messages.length(); i++) {
                                JSONObject message = messages.getJSONObject(i);
                                if (message.getString("priority").equals("1")) {
                                    if (message.getString("isread").equals("0")) {
                                        showSysMsg(message.getString("msg"), message.getString("url"));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The type has to be set before execute, which is posted 500 ms ahead on the main-thread
        // handler.
        msgUtil.settype(type);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgUtil.execute("");
            }
        }, 500);
    }

    /**
     * Shows a system message dialog, with a link button if a url is given.
     */
    private void showSysMsg(String msg, final String url) {
        // Each call replaces customBuilder and dialog, so only the newest dialog stays referenced
        // by this activity.
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder
                .setTitle(R.string.text_tip)
                .setMessage(msg);
        // An empty url gives a plain confirm button; a non-empty one gives a go-to button that
        // opens the url with ACTION_VIEW. url must not be null here, because equals is called on
        // it.
        if (!url.equals("")) {
            customBuilder.setPositiveButton(R.string.text_goto, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            customBuilder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        customBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Creates a new RoomChooseFragment and replaces whatever the room frame holds;
     * commitAllowingStateLoss lets this run from a broadcast or an activity result after state has
     * been saved. Callers that rebuild null both room references first.
     */
    private void initTable() {
        fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mRoomChooseFragment = new RoomChooseFragment();
        fragmentTransaction.replace(R.id.room_frg, mRoomChooseFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Handles the actions by string comparison in an else-if chain; the two camera actions are
     * tested in separate ifs after the chain, so they are checked whatever the chain did.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                GatherUtil.language();
            } else if (action
                    .equals("updataRoomInfos")) {
                // Drops both room fragment references, requests a garbage collection and rebuilds
                // the room tab with initTable, the same steps as result code 10001 in
                // onActivityResult.
                mRoomChooseFragment = null;
                landRoomChooseFragment = null;
                ImageLoader.getInstance().getDiskCache();
                ImageLoader.getInstance().getMemoryCache();
                System.gc();
                initTable();
            } else if (action
                    .equals("onMoreLoginResponse")) {
                finish();
            } else if (action
                    .equals("onUserGreekLinkLoginResponse")) {
                // The login ack status in the shared user data picks the follow-up: either OK
                // status clears the LeChange camera list, broadcasts refreshLeChengeCamera and,
                // when the build needs it, logs into LeChange again; a must-update status starts a
                // forced update check.
                switch (GlobalVariable.mUserData.userLoginAckInfo.mStatus) {
                    case LG_STATE_OK:
                    case LG_STATE_OK_AND_KICK:
                        GlobalVariable.mDeviceCameraData.leChangeDevs.clear();
                        sendBroadcast(new Intent("refreshLeChengeCamera"));
                        if (OemUtils.needLeChange()) {
                            LeChangeCameraUtils.userLogin(MainActivity.this, GlobalVariable.mSmartService.mApi
                                    .getCurUsername(), false, true);
                        }
                        break;
                    case LG_STATE_APP_MUST_UPDATE: {
                        new ForceUpdateManager(MainActivity.this, false, false).checkUpdate();
                    }
                    break;

                    default:
                        break;
                }
            } else if (action
                    .equals("onThinkerControlDoorlockResponse")) {
                // Only a door lock state of 0 shows the door-open toast; other states do nothing
                // here.
                if (GlobalVariable.mDeviceData.glDoorlockInfo.mDoorlockState == 0) {
                    ToastUtils.show(MainActivity.this, R.string.text_door_lock_open);
                }
            } else if (action
                    .equals("FirmwareNeedUpdata")) {
                // The action variable is reused to hold the new action name, so the camera checks
                // below compare against this new value, which matches neither camera action.
                action = "UPDATE_HINT_USER_MAKE_SURE";
                Intent hintIntent = new Intent();
                hintIntent.setAction(action);
                hintIntent.setClass(GlobalVariable.context, MakeSuerFlagDialogAty.class);
                GlobalVariable.context.startActivity(hintIntent);
            } else if (action
                    .equals("showAlarmBtn")) {
                // showAlarmBtn reveals the floating alarm button and showAlarmingView hides it;
                // tapping the button also hides it and opens DialogActivity.
                alarmBtn.setVisibility(View.VISIBLE);
            } else if (action
                    .equals("showAlarmingView")) {
                alarmBtn.setVisibility(View.GONE);
            }
            if (action
                    .equals("IsOpenCamera")) {
                // Opening a camera hides the table and main_line views; IsCloseCamera makes them
                // visible again.
                findViewById(R.id.table).setVisibility(View.INVISIBLE);
                findViewById(R.id.main_line).setVisibility(View.INVISIBLE);
            }
            if (action
                    .equals("IsCloseCamera")) {
                findViewById(R.id.table).setVisibility(View.VISIBLE);
                findViewById(R.id.main_line).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Reverses the setup in onCreate: unbinds the service and unregisters the receiver, then
        // asks CrashApplication to exit and empties both image caches.
        unbindService(conn);
        unregisterReceiver(mBroadcastReceiver);
        CrashApplication.getInstance().exit();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // With isNormalStart cleared, a later onCreate in the same process takes the relaunch
        // path.
        GlobalVariable.isNormalStart = false;
        // Each camera in the shared list whose session is connected gets disconnected, walked by
        // index.
        for (int i = 0; i < GlobalVariable.mDeviceCameraData.CameraList.size(); i++) {
            if (GlobalVariable.mDeviceCameraData.CameraList.get(i).isSessionConnected()) {
                GlobalVariable.mDeviceCameraData.CameraList.get(i).disconnect();
            }
        }
        super.onDestroy();
        // Alarm polling stops and the stored alarms are cleared; the alarm button reads the last
        // entry of that list.
        AlarmInfoUtil.getInstance(this).stopTimer();
        GlobalVariable.alarmInfos.clear();
    }

    private void initView() {
        more_msg_warn = (ImageView) findViewById(R.id.more_msg_warn);
        scene = (RelativeLayout) findViewById(R.id.scene);
        security = (RelativeLayout) findViewById(R.id.security);
        device = (RelativeLayout) findViewById(R.id.device);
        room = (RelativeLayout) findViewById(R.id.room);
        alarmBtn = (Button) findViewById(R.id.alarm_btn);
        room.setOnClickListener(this);
        scene.setOnClickListener(this);
        security.setOnClickListener(this);
        device.setOnClickListener(this);
        alarmBtn.setOnClickListener(this);
        // Besides the click listener, the alarm button gets a DragTouchListener bound to main_RL.
        alarmBtn.setOnTouchListener(new DragTouchListener(findViewById(R.id.main_RL)));

        roomFrg = (FrameLayout) findViewById(R.id.room_frg);
        sceneFrg = (FrameLayout) findViewById(R.id.scene_frg);
        securityFrg = (FrameLayout) findViewById(R.id.seurity_frg);
        deviceFrg = (FrameLayout) findViewById(R.id.device_frg);
        moreFrg = (FrameLayout) findViewById(R.id.more_frg);
        bottomBarDeviceImg = (ImageView) findViewById(R.id.bottombar_device_img);
        bottomBarMoreImg = (ImageView) findViewById(R.id.bottombar_more_img);
        bottomBarSceneImg = (ImageView) findViewById(R.id.bottombar_scene_img);
        bottomBarSecurityImg = (ImageView) findViewById(R.id.bottombar_security_img);
        bottomBarRoomImg = (ImageView) findViewById(R.id.bottombar_room_img);
        bottomBarDeviceTv = (TextView) findViewById(R.id.bottombar_device_tv);
        bottomBarMoreTv = (TextView) findViewById(R.id.bottombar_more_tv);
        bottomBarSceneTv = (TextView) findViewById(R.id.bottombar_scene_tv);
        bottomSecurityTv = (TextView) findViewById(R.id.bottombar_security_tv);
        bottomBarRoomTv = (TextView) findViewById(R.id.bottombar_room_tv);
        more = (RelativeLayout) findViewById(R.id.more);
        more.setOnClickListener(this);
        // Report screen dimensions once the layout is ready
        more.post(new Runnable() {

            @Override
            public void run() {
                // GlPhoneInfo carries the screen size and the real screen size stored in
                // GlobalVariable to the device handle.
                GlPhoneInfo glPhoneInfo = new GlPhoneInfo(GlobalVariable.SCREEN_WIDTH,
                        GlobalVariable.SCREEN_HEIGHT, GlobalVariable.REALSCREEN_WIDTH,
                        GlobalVariable.REALSCREEN_HEIGHT);
                GlobalVariable.mDeviceHandle.glUpdatePhoneInfo(glPhoneInfo);
            }
        });
        // Leaves every tab grey and every frame hidden until a tab is chosen; onCreate selects the
        // room tab right after this.
        resetTabs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Press back twice within a second to exit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press adds one and a separate thread subtracts it one second later, so the
            // count equals the presses within the last second. For example, presses at 0 ms and
            // 600 ms give 2 on the second press and finish the screen; presses 1.2 s apart give 1
            // each time and only a toast.
            clickCount.incrementAndGet();
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        clickCount.decrementAndGet();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            if (clickCount.get() >= 2) {
                finish();
            } else {
                ToastUtils.show(this, getResources().getText(R.string.text_click_once_more));
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each tab creates its fragment only on first use, resets all tabs with resetTabs, then
        // highlights itself and shows its frame. Moving to any tab but room stops a showing
        // camera.
        switch (v.getId()) {
            // The security branch sets securityFlagChoose after resetTabs has cleared it, and asks
            // the fragment to show its time-edit guide on every selection.
            case R.id.security:
                MobclickAgent.onEvent(this, "Tab_Security");
                if (surityFragment == null) {
                    surityFragment = new SurityFragment();
                    fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.seurity_frg,
                            surityFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                resetTabs();
                securityFrg.setVisibility(View.VISIBLE);
                bottomSecurityTv.setTextColor(getResources().getColor(
                        R.color.selectionbar_name_light_green));
                bottomBarSecurityImg
                        .setBackgroundResource(R.drawable.tab_button_security_online_selected);
                if (!securityFlag) {
                    securityFlag = true;
                }
                GlobalVariable.securityFlagChoose = true;
                surityFragment.showSecurityTimeEditGuide();
                if (GlobalVariable.isShowingCamera) {
                    stopCamera();
                }
                break;
            case R.id.room:
                MobclickAgent.onEvent(this, "Tab_Room");
                // The room tab is built only when neither room fragment reference exists; after a
                // rebuild through initTable, mRoomChooseFragment is already set, so no second
                // fragment is added.
                if (landRoomChooseFragment == null && mRoomChooseFragment == null) {
                    initTable();
                }
                resetTabs();
                bottomBarRoomTv.setTextColor(getResources().getColor(R.color.selectionbar_name_light_green));
                bottomBarRoomImg.setBackgroundResource(R.drawable.tab_button_room_online_selected);
                roomFrg.setVisibility(View.VISIBLE);
                GlobalVariable.roomFlagChoose = true;
                break;
            case R.id.scene:
                MobclickAgent.onEvent(this, "Tab_Scene");
                if (sceneMainFragment == null) {
                    sceneMainFragment = NewSceneMainFragment.newInstance(0);
                    fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.scene_frg, sceneMainFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                resetTabs();
                sceneFrg.setVisibility(View.VISIBLE);
                bottomBarSceneTv.setTextColor(getResources().getColor(
                        R.color.selectionbar_name_light_green));
                bottomBarSceneImg
                        .setBackgroundResource(R.drawable.tab_button_scene_online_selected);
                // sceneFlagChoose is set after resetTabs, so it stays true only while the scene
                // tab is selected.
                GlobalVariable.sceneFlagChoose = true;
                if (!sceneFlag) {
                    sceneFlag = true;
                } else {
                    sceneMainFragment.showAddSceneToGuide();
                }
                if (GlobalVariable.isShowingCamera) {
                    stopCamera();
                }
                break;
            case R.id.device:
                MobclickAgent.onEvent(this, "Tab_Device");
                // As with the other tabs, the fragment is added only on the first selection, and
                // later selections just show its frame.
                if (deviceListFragment == null) {
                    deviceListFragment = new DeviceListFragment();
                    fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.device_frg,
                            deviceListFragment);
                    fragmentTransaction.commit();
                }
                resetTabs();
                deviceFrg.setVisibility(View.VISIBLE);
                bottomBarDeviceTv.setTextColor(getResources().getColor(
                        R.color.selectionbar_name_light_green));
                bottomBarDeviceImg
                        .setBackgroundResource(R.drawable.tab_button_facility_online_selected);
                if (!deviceFlag) {
                    deviceFlag = true;
                }
                GlobalVariable.deviceFlagChoose = true;
                if (GlobalVariable.isShowingCamera) {
                    stopCamera();
                }
                break;
            case R.id.more:
                MobclickAgent.onEvent(this, "Tab_More");
                if (moreFragment == null) {
                    moreFragment = new MoreFragment();
                    fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.more_frg, moreFragment);
                    fragmentTransaction.commit();
                }
                resetTabs();
                moreFrg.setVisibility(View.VISIBLE);
                bottomBarMoreTv.setTextColor(getResources().getColor(
                        R.color.selectionbar_name_light_green));
                bottomBarMoreImg.setBackgroundResource(R.drawable.tab_button_more_online_selected);
                if (!moreFlag) {
                    moreFlag = true;
                }
                if (GlobalVariable.isShowingCamera) {
                    stopCamera();
                }
                break;
            case R.id.alarm_btn:
                alarmBtn.setVisibility(View.GONE);
                GlobalVariable.mDialogActivity = true;
                Intent intent = new Intent();
                // Passes the devId of the newest alarm, the last entry of
                // GlobalVariable.alarmInfos, so the list must not be empty when the button is
                // tapped.
                intent.putExtra("id", GlobalVariable.alarmInfos.get(GlobalVariable.alarmInfos.size() - 1).devId);
                intent.setAction("showAlarmingView");
                intent.setClass(this, DialogActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the user leaves for any tab other than room while a camera is showing; it stops
     * the portrait room fragment's camera and clears isShowingCamera.
     */
    private void stopCamera() {
        mRoomChooseFragment.stopShowCamera();
        GlobalVariable.isShowingCamera = false;
    }

    /**
     * Clears the four shared selection flags, greys all five labels and icons and hides all five
     * frames, so every caller must highlight and show one tab afterwards. The more tab has no
     * selection flag among these four.
     */
    private void resetTabs() {
        GlobalVariable.roomFlagChoose = false;
        GlobalVariable.deviceFlagChoose = false;
        GlobalVariable.sceneFlagChoose = false;
        GlobalVariable.securityFlagChoose = false;
        bottomBarDeviceTv.setTextColor(getResources().getColor(
                R.color.selectionbar_name_silver));
        bottomBarMoreTv.setTextColor(getResources().getColor(
                R.color.selectionbar_name_silver));
        bottomBarSceneTv.setTextColor(getResources().getColor(
                R.color.selectionbar_name_silver));
        bottomSecurityTv.setTextColor(getResources().getColor(
                R.color.selectionbar_name_silver));
        bottomBarRoomTv.setTextColor(getResources().getColor(
                R.color.selectionbar_name_silver));
        bottomBarDeviceImg
                .setBackgroundResource(R.drawable.tab_button_facility_normal);
        bottomBarMoreImg.setBackgroundResource(R.drawable.tab_button_more_normal);
        bottomBarSceneImg
                .setBackgroundResource(R.drawable.tab_button_scene_normal);
        bottomBarSecurityImg
                .setBackgroundResource(R.drawable.tab_button_security_normal);
        bottomBarRoomImg
                .setBackgroundResource(R.drawable.tab_button_room_normal);
        roomFrg.setVisibility(View.GONE);
        sceneFrg.setVisibility(View.GONE);
        deviceFrg.setVisibility(View.GONE);
        moreFrg.setVisibility(View.GONE);
        securityFrg.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MainActivity", " resultCode:" + resultCode);
        // Request code 20 is the MoreLoginAty launch; its result code 20 closes this screen.
        if (requestCode == 20 && resultCode == 20) {
            finish();
        } else {
            // All other results are dispatched by result code alone, whatever the request code;
            // the portrait room fragment is used when present, otherwise the landscape one.
            switch (resultCode) {
                // Result 1 calls RCFragment(false) and result 10 calls RCFragment(true) on
                // whichever room fragment is used.
                case 1:
                    if (mRoomChooseFragment != null) {
                        mRoomChooseFragment.RCFragment(false);
                    } else {
                        landRoomChooseFragment.RCFragment(false);
                    }
                    break;
                case 10:
                    if (mRoomChooseFragment != null) {
                        mRoomChooseFragment.RCFragment(true);
                    } else {
                        landRoomChooseFragment.RCFragment(true);
                    }
                    break;
                // Rebuilds the room tab the same way as the updataRoomInfos broadcast.
                case 10001:
                    mRoomChooseFragment = null;
                    landRoomChooseFragment = null;
                    ImageLoader.getInstance().getDiskCache();
                    ImageLoader.getInstance().getMemoryCache();
                    System.gc();
                    initTable();
                    break;
                // Passed to the portrait room fragment as a photo result, and dropped when that
                // fragment is absent.
                case RESULT_OK: {
                    Log.e("MainActivity", " photo");
                    if (mRoomChooseFragment != null) {
                        mRoomChooseFragment.photoResult(requestCode, resultCode, data);
                    }
                }
                break;
                // Results 4 and 5 both ask for the macro list of the current scene host again.
                case 5:
                case 4:
                    GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
                    break;
                default:
                    break;
            }
            // Result 50 has no case in the switch, so it is tested afterwards and asks the room
            // fragment to add a camera.
            if (resultCode == 50) {
                if (mRoomChooseFragment != null) {
                    mRoomChooseFragment.AddCamera();
                } else {
                    landRoomChooseFragment.AddCamera();
                }
            }
        }
    }

    /**
     * Hides the more_msg_warn badge that a positive type-7 share count makes visible.
     */
    public void setImgGone() {
        more_msg_warn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // isMainActivityShow is true only between onResume and onPause; the analytics session is
        // resumed and paused at the same points.
        GlobalVariable.isMainActivityShow = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the running activity re-checks login only when the service and its API
        // already exist, and opens MoreLoginAty if the API reports no login.
        if (GlobalVariable.mSmartService != null && GlobalVariable.mSmartService.mApi != null) {
            if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
                startLoginActivity();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        GlobalVariable.isMainActivityShow = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (isFirst) {
            }
        }
    }


}
