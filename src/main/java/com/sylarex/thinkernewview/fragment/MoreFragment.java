/*
 * Builds a settings screen of clickable rows, each opening another activity or switching a
 * feature, and keeps a few badges and switches in step with global state. onCreateView inflates
 * the layout, routes every row's click to onClick, and calls init. init registers
 * mBroadcastReceiver on the global context for login, logout, share-list, alarm-switch and
 * firmware-update actions, and onDestroy unregisters it. The receiver updates the username, the
 * firmware badge, the share list and the alarm box as answers arrive. Safe-lock rows start an
 * activity for a result, and onActivityResult turns each request/result code pair into the box
 * state and the stored "isopen" flag.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.AboutUsAty;
import com.sylarex.thinkernewview.Activity.AccreditAty;
import com.sylarex.thinkernewview.Activity.BackUpAty;
import com.sylarex.thinkernewview.Activity.DataShareActivity;
import com.sylarex.thinkernewview.Activity.FeedbackAty;
import com.sylarex.thinkernewview.Activity.FirmwareUpdataActivity;
import com.sylarex.thinkernewview.Activity.HistoryActivity;
import com.sylarex.thinkernewview.Activity.LcShareListAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.NetWorkCheckAty;
import com.sylarex.thinkernewview.Activity.PhoneAlarmAty;
import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ScanType;
import com.sylarex.thinkernewview.util.DianXinOemUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GetShareListUtilAsyn;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;
import com.sylarex.thinkernewview.util.ScanLoginUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.NeedUpDevInfo;
import com.lechange.business.Business;
import com.umeng.analytics.MobclickAgent;
import com.videogo.EzvizApplication;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Mirrors the stored "isopen" flag. A click toggles it at once, and onActivityResult then sets
     * it to the confirmed state.
     */
    private CheckBox switch_safelock;
    /**
     * Set from the host's "voiceAlarmSwitchResponse" answers, both after the query in onCreateView
     * and after each user toggle.
     */
    private CheckBox switchAlarm;
    /**
     * 登陆后加载帐号
     */
    private TextView tvUsername;
    /**
     * Builder and dialog for the feedback email prompt. Both are replaced each time
     * showEmailDialog runs.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * Shown in init when the global shareDataCount is above zero, and hidden when the history row
     * is tapped.
     */
    private ImageView his_warn;
    /**
     * Badge with the number of entries in the last share list that parsed.
     */
    private TextView share_num;
    /**
     * Holds the task built by the latest getShareList call, so the delayed runnable can execute
     * it.
     */
    private GetShareListUtilAsyn getsharelist;
    /**
     * Badge with the number of devices that reSetView finds needing an update.
     */
    private TextView firmware_num;
    /**
     * Assigned only in init's case 32 arm. The client and insurance rows call it.
     */
    private DianXinOemUtils dianXinOemUtils;
    /**
     * Row for changing the lock. It is clickable only while the lock is on, following "isopen" and
     * the lock results.
     */
    private RelativeLayout safe_set;
    /**
     * Root of the inflated layout. init and the view lookups read it after onCreateView assigns
     * it.
     */
    View view;
    /**
     * Used only to delay the share-list fetch in getShareList.
     */
    private Handler handler = new Handler();
    /**
     * User names from the last share list. The list is cleared before each successful refill and
     * passed to DataShareActivity by the share row.
     */
    private ArrayList<String> users = new ArrayList<String>();
    /**
     * Reused by most click arms to build the activity they start. The contact arm declares its own
     * local instead.
     */
    private Intent intent = null;

    /**
     * Reads the device handle's list of devices needing an update. For example, three entries show
     * the badge with "3", an empty list hides it, and a null list leaves the badge as it was.
     */
    private void reSetView() {
        ArrayList<NeedUpDevInfo> needUpDevInfo = GlobalVariable.mDeviceHandle.getNeedUpdateDevList();
        if (needUpDevInfo != null) {
            if (needUpDevInfo.size() > 0) {
                firmware_num.setVisibility(View.VISIBLE);
                firmware_num.setText("" + needUpDevInfo.size());
            } else {
                firmware_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One receiver serves every action added to the filter in init. The string checks here must
     * match those action names.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The login answer sets the username only for the two accepted states; any other
            // status leaves the label unchanged.
            if (action.equals("onUserGreekLinkLoginResponse")) {
                //处理返回状态
                switch (GlobalVariable.mUserData.userLoginAckInfo.mStatus) {
                    case LG_STATE_OK:
                    case LG_STATE_OK_AND_KICK:
                        tvUsername.setText(GlobalVariable.mSmartService
                                .mApi.getCurUsername());
                        break;
                    default:
                        break;
                }
            } else if (action.equals("onUserGreekLinkLogoutResponse")) {
                // Java throws a NullPointerException when it switches on a null enum, so a missing
                // state returns before the switch.
                if (GlobalVariable.mUserData.userOperateCommonState == null) {
                    return;
                }
                //处理返回状态
                switch (GlobalVariable.mUserData.userOperateCommonState) {
                    // A successful logout and a session error both clear the shown username.
                    case USERCMD_STATE_OK:
                        tvUsername.setText("");
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        tvUsername.setText("");
                        break;
                    default:
                        break;
                }
            } else if (action.equals("UPDATE_VERSION_NEWEST")
                    || action.equals("UPDATE_DOWNLOAD_OK")) {
                // Either firmware-update action recounts the devices that still need an update.
                reSetView();
            } else if (action.equals("updatasharelist")) {
                // Another part of the program asks for a refresh, which starts a new delayed
                // fetch.
                getShareList();
            }
            // This is a separate if rather than another else-if, but the action strings differ, so
            // at most one branch acts. A missing "action" extra defaults to 2, so only an answer
            // carrying 3 skips the success toast.
            if (action.equals("voiceAlarmSwitchResponse")) {
                switchAlarm.setChecked(intent.getBooleanExtra("alarmStatus", false));
                if (intent.getByteExtra("action", (byte) 2) != 3) {
                    Toast.makeText(GlobalVariable.context, R.string.text_operate_success, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters from the same global context used in init. Without this, the receiver would
        // keep touching this fragment's views after it is gone.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each row below sends its click to onClick. The layout must contain every id looked up
        // here, or findViewById returns null and the call throws.
        view = inflater.inflate(R.layout.more_fragment, null);
        view.findViewById(R.id.room_manager).setOnClickListener(this);
        view.findViewById(R.id.data_record).setOnClickListener(this);
        view.findViewById(R.id.data_save).setOnClickListener(this);
        view.findViewById(R.id.aboutUs).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.data_share).setOnClickListener(this);
        view.findViewById(R.id.data_history).setOnClickListener(this);
        view.findViewById(R.id.firmware_updata).setOnClickListener(this);
        view.findViewById(R.id.phone_alarm).setOnClickListener(this);
        view.findViewById(R.id.network_check).setOnClickListener(this);
        view.findViewById(R.id.security_rl).setOnClickListener(this);
        view.findViewById(R.id.client_rl).setOnClickListener(this);
        view.findViewById(R.id.insurance_rl).setOnClickListener(this);
        view.findViewById(R.id.contact).setOnClickListener(this);
        view.findViewById(R.id.camera).setOnClickListener(this);
        view.findViewById(R.id.tianmao_help).setOnClickListener(this);
        view.findViewById(R.id.rl_scan_login).setOnClickListener(this);
        view.findViewById(R.id.lc_share).setOnClickListener(this);
        his_warn = (ImageView) view.findViewById(R.id.his_warn);
        safe_set = (RelativeLayout) view.findViewById(R.id.safe_set);
        switch_safelock = (CheckBox) view.findViewById(R.id.switch_safelock);
        switchAlarm = (CheckBox) view.findViewById(R.id.switch_phone_alarm);
        safe_set.setOnClickListener(this);
        // The box and the lock-change row both start from the stored "isopen" flag, which defaults
        // to false, so a fresh install shows the lock as off.
        switch_safelock.setChecked(GlobalVariable.settings.getBoolean("isopen", false));
        safe_set.setClickable(GlobalVariable.settings.getBoolean("isopen", false));
        switch_safelock.setOnClickListener(this);
        switchAlarm.setOnClickListener(this);
        // The box shows the host's switch: its answer ("voiceAlarmSwitchResponse", action 3) sets it without a toast.
        GlobalVariable.mSecurityHandle.voiceAlarmGet();

        share_num = (TextView) view.findViewById(R.id.share_num);
        firmware_num = (TextView) view.findViewById(R.id.updata_num);
        // firmware_num and share_num must be assigned before init, because init calls reSetView,
        // which writes firmware_num at once.
        init();
        return view;
    }

    /**
     * 初始化控件
     */
    private void init() {
        // These six actions are the ones the receiver compares against. An action left out here
        // would never reach onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onUserGreekLinkLoginResponse");
        intentFilter.addAction("onUserGreekLinkLogoutResponse");
        intentFilter.addAction("updatasharelist");
        intentFilter.addAction("voiceAlarmSwitchResponse");
        intentFilter.addAction("UPDATE_VERSION_NEWEST");
        intentFilter.addAction("UPDATE_DOWNLOAD_OK");
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, intentFilter);
        tvUsername = (TextView) view.findViewById(R.id.tv_username);
        // Without the service, both the firmware badge and the username stay at their layout
        // defaults.
        if (GlobalVariable.mSmartService != null) {
            reSetView();
            tvUsername.setText(GlobalVariable.mSmartService.mApi.getCurUsername());
        }
        // A count of zero or less leaves the warning icon at its layout visibility.
        if (GlobalVariable.context.shareDataCount > 0) {
            his_warn.setVisibility(View.VISIBLE);
        }
        // The selector is the constant 9, which matches no case here, so the default arm fetches
        // the share list.
        switch (9) {
            case 32:
                dianXinOemUtils = DianXinOemUtils.getInstance(GlobalVariable.context);
                break;

            default:
                getShareList();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                MobclickAgent.onEvent(getActivity(), "More_User_Click");
                // This is started through the host activity with request 20, so the result goes to
                // the activity's onActivityResult and not to this fragment's.
                getActivity().startActivityForResult(new Intent(
                        GlobalVariable.context, MoreLoginAty.class), 20);
                break;
            case R.id.camera://登录萤石摄像头
                // An empty app key shows a failure toast and does not start the camera login.
                if (TextUtils.isEmpty(EzvizApplication.AppKey)) {
                    ToastUtils.show(GlobalVariable.context, R.string.text_inspect_fail);
                } else {
                    GlobalVariable.isFromAddPage = false;
                    ActivityUtils.goToLoginAgain(GlobalVariable.context);
                }
                break;
            case R.id.room_manager:// 房间管理
                MobclickAgent.onEvent(getActivity(), "More_Room_Mgt_Click");
                intent = new Intent();
                intent.setClass(GlobalVariable.context, RoomManagerAty.class);
                // Started with request code 10000, which no branch of onActivityResult checks, so
                // its result changes nothing here.
                startActivityForResult(intent, 10000);
                break;

            case R.id.safe_set://安全锁设置
                intent = new Intent(getActivity(), SafeLockActivity.class);
                intent.putExtra("key", "isLockChange");
                // Request 1003 starts the lock screen in change mode; onActivityResult has no
                // branch for it.
                startActivityForResult(intent, 1003);
                break;
            case R.id.switch_safelock://安全锁开关
            {
                // The click has already toggled the box. Checked means the user is turning the
                // lock on (request 1000), and unchecked means turning it off (request 1004).
                // onActivityResult then sets the box from the result code.
                if (switch_safelock.isChecked()) {
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isSetLockKey");
                    startActivityForResult(intent, 1000);
                } else {
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isCloseLockKey");
                    startActivityForResult(intent, 1004);
                }
            }
            break;
            case R.id.switch_phone_alarm:
                // The box has already toggled: the host is asked for that state, and its answer sets the box.
                GlobalVariable.mSecurityHandle.voiceAlarmSwitch(switchAlarm.isChecked());
                break;
            case R.id.phone_alarm://手机离开语音提醒app
                intent = new Intent(getActivity(), PhoneAlarmAty.class);
                startActivity(intent);
                break;
            case R.id.data_save:// 备份
                MobclickAgent.onEvent(getActivity(), "More_Backup_Click");
                startActivity(new Intent(GlobalVariable.context,
                        BackUpAty.class));
                break;

            case R.id.firmware_updata:// 固件升级
                startActivity(new Intent(GlobalVariable.context,
                        FirmwareUpdataActivity.class));
                break;

            case R.id.data_share:// 分享
                intent = new Intent(getActivity(), DataShareActivity.class);
                // Passes the names from the last successful share fetch. The list is empty if no
                // fetch has filled it yet.
                intent.putStringArrayListExtra("users", users);
                startActivity(intent);
                break;
            case R.id.data_history:// 分享历史记录
                ((MainActivity) getActivity()).setImgGone();
                his_warn.setVisibility(View.GONE);
                intent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.network_check:
                startActivity(new Intent(GlobalVariable.context,
                        NetWorkCheckAty.class));
                break;

            case R.id.feedback:// 反馈
                MobclickAgent.onEvent(getActivity(), "More_FeedBack_Click");
                intent = new Intent();
                intent.setClass(GlobalVariable.context, FeedbackAty.class);
                // 不同OEM使用不同的反馈网址，部分OEM弹出邮箱
                switch (9) {
                    case 46:
                        intent.putExtra("url", "http://fk.oem-n.example");
                        break;
                    case 56:
                        intent.putExtra("url", "https://mail.163.com/js6/main.jsp?sid=YOUR_SESSION_ID&df=mail163_letter#module=welcome.WelcomeModule%7C%7B%7D");
                        break;
                    case 26:
                        intent.putExtra("url", "http://www.oem-h.example/feedback.php");
                        break;
                    // The selector is the constant 9, so this arm supplies the url for the
                    // feedback page.
                    case 9:
                        intent.putExtra("url", "http://form.mikecrm.com/l9NGnb");
                        break;
                    case 13:
                        // Email arms return instead of breaking, so the prompt from
                        // showEmailDialog replaces the feedback activity.
                        showEmailDialog("mailto:info@oem-d.example");
                        return;
                    case 15:
                        intent.putExtra("url", "http://www.oem-f.example/aboutus/5/");
                        break;
                    case 18:
                        intent.putExtra("url", "http://cn.mikecrm.com/Zvhkr4m");
                        break;
                    case 36:
                        intent.putExtra("url", "http://www.oem-k.example");
                        break;
                    case 20:
                        intent.putExtra("url", "http://www.oem-g.example/contact.html");
                        break;
                    case 11:
                        intent.putExtra("url", "http://www.oem-c.example/khfw.asp");
                        break;
                    case 1:
                        intent.putExtra("url", "http://www.oem-a.example");
                        break;
                    case 41:
                        intent.putExtra("url", "http://cn.mikecrm.com/2vD9Dcw");
                        break;
                    case 44:
                        intent.putExtra("url", "http://www.oem-m.example/Message.aspx?ClassID=57");
                        break;
                    case 50:
                        intent.putExtra("url", "https://www.facebook.com/ExampleHomePage/");
                        break;
                    case 8:
                        showEmailDialog("mailto:info@oem-b.example");
                        return;
                    case 14:
                        showEmailDialog("mailto:contact@oem-e.example");
                        return;
                    case 42:
                        intent.putExtra("url", "http://www.oem-l.example/report.html");
                        break;
                    case 45:
                        intent.putExtra("url", "http://cn.mikecrm.com/5RTipia");
                        break;
                    case 27:
                        intent.putExtra("url", "http://www.oem-i.example");
                        break;
                    case 34:
                        intent.putExtra("url", "http://www.oem-j.example/client/customer-feedback");
                        break;
                    default:
                        intent.putExtra("url", "http://www.vendor.example/found/feedbak/android/");
                        break;
                }
                // Reached only by arms that put a "url" extra and break.
                startActivity(intent);
                break;

            case R.id.aboutUs:
                MobclickAgent.onEvent(getActivity(), "More_About_Click");
                startActivity(new Intent(GlobalVariable.context,
                        AboutUsAty.class));
                break;

            case R.id.security_rl:
                startActivity(new Intent(GlobalVariable.context,
                        AccreditAty.class));
                break;
            case R.id.client_rl:
                // The current username is appended as the query value, and the token parameter is
                // left empty.
                dianXinOemUtils.startDianXinFeedback("http://admin.oem-o.example/admin/inf/customer/index.do?uac="
                        + GlobalVariable.mSmartService.mApi.getCurUsername()
                        + "&token=");
                break;
            case R.id.insurance_rl:
                dianXinOemUtils.startDianXinFeedback("http://admin.oem-o.example/admin/inf/insurance/index.do?uac="
                        + GlobalVariable.mSmartService.mApi.getCurUsername()
                        + "&tokn=");
                break;
            case R.id.contact:
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                // without it, startActivity throws a SecurityException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:02800000000"));
                startActivity(intent);
                break;

            case R.id.rl_scan_login:
                intent = new Intent();
                intent.setClass(GlobalVariable.context, CaptureActivity.class);
                // The scan type's ordinal tells the capture screen this scan is for login. Request
                // 11 routes the scanned text to the login branch of onActivityResult.
                intent.putExtra("ScanType", ScanType.LOGIN.ordinal());
                startActivityForResult(intent, 11);
                break;

            case R.id.tianmao_help:
                intent = new Intent();
                intent.setClass(GlobalVariable.context, FeedbackAty.class);
                // Reuses the feedback screen with a "type" of 2 to show a help page.
                intent.putExtra("type", 2);
                intent.putExtra("url", "http://www.vendor.example/soundboxtutorials/");
                startActivity(intent);
                break;
            case R.id.lc_share://乐橙分享
                // Only a username that passes the mobile-number check continues. With no stored
                // token it logs in first; with a token it opens the share list directly.
                if (!GatherUtil.isMobileNO(GlobalVariable.mSmartService.mApi.getCurUsername())) {
                    ToastUtils.show(GlobalVariable.context, R.string.text_use_mobile_please);
                } else {
                    if (TextUtils.isEmpty(Business.getInstance().getToken())) {
                        LeChangeCameraUtils.userLogin(GlobalVariable.context, GlobalVariable.mSmartService.mApi.getCurUsername(), true, false);
                    } else {
                        Intent intent1 = new Intent(GlobalVariable.context, LcShareListAty.class);
                        startActivity(intent1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success branches store "isopen" and set the lock-change row to match. Failure branches
        // only put the box back to its previous state and do not write the preference.
        if (requestCode == 1000 && resultCode == 1001) {//安全锁设置成功
            switch_safelock.setChecked(true);
            SharedPreferences.Editor ed = GlobalVariable.settings.edit();
            ed.putBoolean("isopen", true);
            ed.commit();
            safe_set.setClickable(true);
        } else if (requestCode == 1000 && resultCode == 1002) {//安全锁设置失败
            switch_safelock.setChecked(false);
            safe_set.setClickable(false);
        } else if (requestCode == 1004 && resultCode == 1005) {//安全锁关闭成功
            switch_safelock.setChecked(false);
            SharedPreferences.Editor ed = GlobalVariable.settings.edit();
            ed.putBoolean("isopen", false);
            ed.commit();
            safe_set.setClickable(false);
        } else if (requestCode == 1004 && resultCode == 1006) {//安全锁关闭失败
            switch_safelock.setChecked(true);
            safe_set.setClickable(true);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {//扫码登录
            // The scanned text arrives in the "QR_STR" extra and becomes the login token.
            String token = data.getStringExtra("QR_STR");
            SimpleHUD.showLoadingMessage(GlobalVariable.context, getResources().getString(R.string.text_logining), true);
            // The callback always dismisses the loading HUD first. Only a JSON reply with "err"
            // equal to 0 shows success and returns. "Fail", any other err value or unparseable
            // text all fall through to the failure toast.
            ScanLoginUtil loginUtil = new ScanLoginUtil(token, new ScanLoginUtil.HistoryHttpResult() {

                @Override
                public void getPushCallback(String result) {
                    SimpleHUD.dismiss();
                    if (!result.equals("Fail")) {
                        try {
                            JSONObject object = new JSONObject(result);
                            switch (object.getInt("err")) {
                                case 0:// 登录成功
                                    ToastUtils.show(GlobalVariable.context, R.string.text_login_success);
                                    return;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    ToastUtils.show(GlobalVariable.context, R.string.text_login_fail);
                }
            });
            // The empty argument only satisfies execute; the token was already given to the
            // constructor.
            loginUtil.execute("");

        }

    }

    /**
     * Shows a confirm/cancel prompt. Confirming sends ACTION_SENDTO with the given mailto address
     * through a system chooser, so the user picks the mail app.
     */
    private void showEmailDialog(String emailUrl) {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.text_feedback)
                .setMessage(R.string.text_send_email);

        customBuilder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        // The anonymous listener reads emailUrl directly, which Java allows
                        // because the parameter is effectively final.
                        data.setData(Uri.parse(emailUrl));
                        startActivity(Intent.createChooser(data,
                                "Choose Email Client"));
                    }
                });

        customBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Each call builds and shows a new dialog, replacing the stored reference.
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics library can time visits to this page.
        MobclickAgent.onPageStart("MoreFragment"); //统计页面
    }


    /**
     * Builds a new fetch task each time and runs it 600 ms later. A reply equal to the localized
     * backup-failure text leaves users and the badge unchanged, and "[]" clears users and hides
     * the badge. Any other reply is read as a JSON array: for example, two entries show "2" and
     * add both "user" values.
     */
    private void getShareList() {
        getsharelist = new GetShareListUtilAsyn(getActivity(), new GetShareListUtilAsyn.HttpResult() {
            @Override
            public void httpresultCallback(String result) {
                if (!result.equals(GlobalVariable.context.getResources().getString(
                        R.string.text_remote_backup_fail))) {
                    users.clear();
                    if (!result.equals("[]")) {
                        JSONObject json;
                        try {
                            JSONArray shares = new JSONArray(result);
                            // The badge is set before the loop. A JSON error partway through
                            // therefore leaves the full count shown while users holds only the
                            // names read so far.
                            share_num.setVisibility(View.VISIBLE);
                            share_num.setText("" + shares.length());
                            for (int i = 0; i < shares.length(); i++) {
                                json = shares.getJSONObject(i);
                                users.add(json.getString("user"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        share_num.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The task object is executed exactly once here, which is why getShareList creates a new
        // one for each fetch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getsharelist.execute("");

            }
        }, 600);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume started.
        MobclickAgent.onPageEnd("MoreFragment"); //统计页面
    }
}
