/*
 * Runs the account login screen, which shows either the login inputs or, when the service reports
 * an active session, the device identity with change-password and logout controls. A login click
 * gathers the username, password, optional image code and stored device token, passes a LoginInfo
 * to the shared user handle, shows a loading HUD and arms a five-second timeout. Results arrive as
 * broadcasts to mBroadcastReceiver, which either finishes the screen, saves credentials, or
 * reveals an image-code field whose picture LoadImageCode downloads off the main thread. Shared
 * state lives in GlobalVariable flags and in the SylaRexXML preferences, which keep the account
 * and an AES-encrypted password.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.update.ForceUpdateManager;
import com.sylarex.thinkernewview.util.AesUtils;
import com.sylarex.thinkernewview.util.DeviceUuidFactory;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements OnClickListener so the single onClick method can handle every view registered in
 * onCreate, dispatching by view id.
 */
public class MoreLoginAty extends Activity implements OnClickListener {

    /**
     * Image code sent with each login. It stays 0000 until the user types one, and afterwards
     * keeps the last non-empty value because an empty field leaves it untouched.
     */
    String code = "0000";

    private String username;
    private String password;
    /**
     * Preferences named SylaRexXML hold the last account, the rememberPassWord flag, and each
     * user's encrypted password under the key username + "password".
     */
    private SharedPreferences settings;

    private CheckBox rememberCheckBox;
    private EditText etUsername;
    private EditText etPassword;
    private TextView identity;
    /**
     * Read fresh from GlobalVariable.settings on each login click; an empty value makes the click
     * ask for confirmation before logging in.
     */
    String deviceToken = "";
    /**
     * Created on the main thread, so the posted timeout runs there; it is used only to post and
     * cancel timeOutRunnable.
     */
    Handler handler = new Handler();
    private LinearLayout imageCodeLayout;
    // Counted on the main thread and uncounted by a timer thread, so both sides see each change.
    private final AtomicInteger clickCount = new AtomicInteger();
    private String FCMToken = "";

    /**
     * Default only; the image-code branch of the receiver overwrites it with the username and corp
     * appended before the download starts.
     */
    private String imgCodeUrl = "http://www.login-server.example/thinker/imgcode/img.php?username=";

    /**
     * Receives the actions registered in onCreate; registered actions not matched below fall
     * through and nothing happens.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onUserGreekLinkLoginResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                // The status is read from the shared user data, which the login response is
                // expected to have filled before this broadcast.
                switch (GlobalVariable.mUserData.userLoginAckInfo.mStatus) {
                    case LG_STATE_ERR:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_user_login_err);
                        break;
                    case LG_STATE_NEED_CODE:
                        ToastUtils.show(MoreLoginAty.this, getResources().getString(R.string.text_user_login_needcode));
                        imageCodeLayout.setVisibility(View.VISIBLE);
                        // fixed build variant; selects the image-code server
                        switch (9) {
                            case 1:
                                imgCodeUrl = "http://203.0.113.1:5656/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                            case 27:
                                imgCodeUrl = "http://home.partner-server.example/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                            case 32:
                                Random random = new Random(999999L);
                                imgCodeUrl = "http://203.0.113.2:5656/account/imgcode.php?username="
                                        + etUsername.getText().toString() + "&rand=" + random.nextInt();
                                break;
                            case 34:
                                imgCodeUrl = "http://203.0.113.3:5656/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                            case 37:
                                imgCodeUrl = "http://203.0.113.4:5656/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                            case 41:
                                imgCodeUrl = "http://203.0.113.5:5656/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                            case 42:
                                imgCodeUrl = "http://203.0.113.6:5656/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                            // The selector is fixed at 9, which matches no case, so this branch
                            // builds the URL; for user "a" it yields the base URL followed by
                            // "a&corp=" and the OEM corp value.
                            default:
                                imgCodeUrl = "http://www.login-server.example/thinker/imgcode/img.php?username=";
                                imgCodeUrl += etUsername.getText().toString() + "&corp=" + OemUtils.getOemCorp();
                                break;
                        }
                        // A new task is built for each request because an AsyncTask instance can
                        // be executed only once.
                        LoadImageCode loadImageCode = new LoadImageCode();
                        loadImageCode.execute(imgCodeUrl);
                        break;
                    case LG_STATE_OK:
                        // Credentials are saved before finish so the next visit can prefill the
                        // account and, if remembered, the password.
                        saveAccountAndPass();
                        handler.removeCallbacks(timeOutRunnable);
                        imageCodeLayout.setVisibility(View.GONE);
                        GlobalVariable.logInFlag = false;
                        // With no bound or temporary devices, the user is sent to the setup guide
                        // before this screen closes.
                        if (GlobalVariable.mDeviceHandle.getBindAndTempDevList().size() == 0) {
                            startActivity(new Intent(MoreLoginAty.this, ConfigGuideAty.class));
                        }
                        finish();
                        break;
                    case LG_STATE_OK_AND_KICK:
                        // Unlike LG_STATE_OK, this path skips the device check and leaves
                        // logInFlag and the image-code layout as they are.
                        saveAccountAndPass();
                        finish();
                        break;
                    case LG_STATE_USER_NOT_EXIST:
                        SimpleHUD.showErrorMessage(MoreLoginAty.this,
                                getResources().getString(R.string.text_user_login_notexist), false);
                        break;
                    case LG_STATE_APP_MUST_UPDATE:
                        new ForceUpdateManager(MoreLoginAty.this, false, false).checkUpdate();
                        break;
                    case LG_STATE_NOT_VER_EMAIL:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_user_login_not_verified_email);
                        break;
                }
            } else if (action.equals("onUserGreekLinkLogoutResponse")) {
                SimpleHUD.dismiss();
                // Every logout outcome restores the login inputs; only a successful logout also
                // cancels the pending timeout.
                switch (GlobalVariable.mUserData.userOperateCommonState) {
                    case USERCMD_STATE_ERR:
                        showLoginViews();
                        break;
                    case USERCMD_STATE_OK:
                        showLoginViews();
                        handler.removeCallbacks(timeOutRunnable);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        showLoginViews();
                        break;
                }
            } else if (action.equals("needLogin")) {
                showLoginViews();
            } else if (action.equals("onUserLoginJuantaiResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOutRunnable);
                // A missing status extra defaults to 1 and is then treated as a successful first
                // registration.
                byte status = intent.getByteExtra("status", (byte) 1);
                switch (status) {
                    case 2:
                        handler.removeCallbacks(timeOutRunnable);
                        imageCodeLayout.setVisibility(View.GONE);
                        GlobalVariable.logInFlag = false;
                        ToastUtils.show(MoreLoginAty.this, "验证成功，非初次注册");
                        finish();
                        break;
                    case 1:
                        handler.removeCallbacks(timeOutRunnable);
                        imageCodeLayout.setVisibility(View.GONE);
                        GlobalVariable.logInFlag = false;
                        ToastUtils.show(MoreLoginAty.this, "验证成功，初次注册");

                        finish();
                        break;
                    case 3:
                        ToastUtils.show(MoreLoginAty.this, R.string.text_user_login_err);
                        break;
                }

            }
        }
    };

    /**
     * Posted 5000 ms after login() and removed by the login responses, so the timeout error
     * appears only when no reply arrives within that window.
     */
    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(MoreLoginAty.this,
                    getResources().getString(R.string.text_net_out_time), false);
        }
    };

    /**
     * Switches the layout to the logged-out state: login inputs are shown and the logged-in
     * controls and device identity are hidden.
     */
    public void showLoginViews() {
        findViewById(R.id.rl_remember_pass).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
        findViewById(R.id.forget_passwd).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_input).setVisibility(View.VISIBLE);
        findViewById(R.id.user_protocol_show_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_change_password).setVisibility(View.GONE);
        findViewById(R.id.btn_logout).setVisibility(View.GONE);
        findViewById(R.id.back).setVisibility(View.GONE);
        identity.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The input mode is set and the title bar removed before setContentView, because window
        // features must be requested before content is added.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CrashApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        settings = getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        // 判断服务是否开启
        if(MainActivity.mainIsOpen && GlobalVariable.mSmartService != null){
            GlobalVariable.isOpenLoginAty = true;
            identity = (TextView) findViewById(R.id.text_identify);
            etUsername = (EditText) findViewById(R.id.et_username);
            etPassword = (EditText) findViewById(R.id.et_password);
            username = settings.getString("account", "");
            boolean isRemember = settings.getBoolean("rememberPassWord", false);
            identity.setText(new DeviceUuidFactory(this).getUuid());
            etUsername.setText(username);
            // Puts the cursor after the restored username; on an empty string the position is 0.
            etUsername.setSelection(username.length());
            CrashApplication.getInstance().addActivity(this);
            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.backBtn).setOnClickListener(this);
            findViewById(R.id.forget_passwd).setOnClickListener(this);
            findViewById(R.id.btn_login).setOnClickListener(this);
            findViewById(R.id.btn_change_password).setOnClickListener(this);
            findViewById(R.id.btn_logout).setOnClickListener(this);
            findViewById(R.id.user_protocol_rl).setOnClickListener(this);
            findViewById(R.id.login_username_cancel).setOnClickListener(this);
            findViewById(R.id.login_password_cancel).setOnClickListener(this);
            findViewById(R.id.btn_login).setClickable(true);
            rememberCheckBox = (CheckBox) findViewById(R.id.checkBox_remember_pass);
            rememberCheckBox.setChecked(isRemember);
            // The stored password is decrypted and prefilled only when remembering is on and an
            // account was saved.
            if (isRemember && !TextUtils.isEmpty(username)) {
                etPassword.setText(AesUtils.decryptPassword(settings.getString(username
                        + "password", "")));
            }
            rememberCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Editor ed = settings.edit();
                    ed.putBoolean("rememberPassWord", isChecked);
                    // Unchecking deletes the saved password for the current username, which is the
                    // one loaded here or the one taken on the last login click.
                    if (!isChecked && !TextUtils.isEmpty(username)) {
                        ed.remove(username + "password");
                    }
                    ed.commit();
                }
            });

            TextView textView = (TextView) findViewById(R.id.user_protocol);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // 注册消息广播监听
            IntentFilter filter = new IntentFilter();
            filter.addAction("onGreekLinkUserVerifyPasswdvcResponse");
            filter.addAction("onGreekLinkUserResetPaaswdResponse");
            filter.addAction("onGreekLinkUserRegisterResponse");
            filter.addAction("onUserGreekLinkLoginResponse");
            filter.addAction("onGreekLinkUserGetVcResponse");
            filter.addAction("onGreekLinkUserGetUserLevel");
            filter.addAction("onUserGreekLinkLogoutResponse");
            filter.addAction("userGreekLinkNeedGoLoginPage");
            filter.addAction("onUserLoginJuantaiResponse");
            filter.addAction("needLogin");
            // Registered only on this branch and unregistered in onDestroy.
            registerReceiver(mBroadcastReceiver, filter);
            if (!GlobalVariable.isLogin) {
            }
            imageCodeLayout = (LinearLayout) findViewById(R.id.ll_imgcode);
            imageCodeLayout.setVisibility(View.GONE);
            if (GlobalVariable.mSmartService != null) {
                // An active session hides the login inputs and shows the identity; otherwise the
                // logged-in controls are hidden.
                if (GlobalVariable.mSmartService.mApi.hasLogin()) {
                    findViewById(R.id.rl_remember_pass).setVisibility(View.GONE);
                    findViewById(R.id.btn_login).setVisibility(View.GONE);
                    findViewById(R.id.forget_passwd).setVisibility(View.GONE);
                    findViewById(R.id.layout_input).setVisibility(View.GONE);
                    findViewById(R.id.user_protocol_show_rl).setVisibility(View.GONE);
                    identity.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_change_password).setVisibility(View.GONE);
                    findViewById(R.id.btn_logout).setVisibility(View.GONE);
                    findViewById(R.id.back).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.rl_remember_pass).setVisibility(View.GONE);
                findViewById(R.id.btn_login).setVisibility(View.GONE);
                findViewById(R.id.forget_passwd).setVisibility(View.GONE);
                findViewById(R.id.layout_input).setVisibility(View.GONE);
                findViewById(R.id.user_protocol_show_rl).setVisibility(View.GONE);
            }
        }else {
            // Without the main activity or service, the app's launch activity is started in a new
            // task and this process is then ended.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press counts up, and the thread counts it down one second later, so two
            // presses within about a second bring the count to 2.
            clickCount.incrementAndGet();
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        clickCount.decrementAndGet();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // A double press while logged out returns result 20, broadcasts onMoreLoginResponse
            // and closes the screen.
            if (clickCount.get() >= 2) {
                if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
                    setResult(20);
                    Intent intent = new Intent();
                    intent.setAction("onMoreLoginResponse");
                    sendBroadcast(intent);
                    finish();
                }
            } else {
                // A single press while logged out only shows the press-again toast; while logged
                // in, it closes the screen unless this is the first login.
                if (GlobalVariable.mSmartService != null) {
                    if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
                        ToastUtils.show(getApplicationContext(), getResources().getText(R.string.text_click_once_more));
                    } else if (!GlobalVariable.isFirstLogin) {
                        finish();
                    }
                }
            }
        }
        // Returning false reports the key as not handled by this method.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Resets the flags so later screens see that the login screen is closed and that the
        // first-login state has ended.
        unregisterReceiver(mBroadcastReceiver);
        GlobalVariable.isFirstLogin = false;
        GlobalVariable.isOpenLoginAty = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_username_cancel:
                etUsername.setText("");
                break;
            case R.id.login_password_cancel:
                etPassword.setText("");
                break;
            case R.id.back:
            case R.id.backBtn:
                finish();
                break;
            case R.id.forget_passwd:
                startActivity(new Intent(MoreLoginAty.this, ForgetPWDAty.class));
                break;
            case R.id.btn_login:
                // The username is trimmed but the password is not, so spaces in a password are
                // sent as typed.
                username = etUsername.getText().toString().trim();
                password = etPassword.getText().toString();
                EditText etImageCode = (EditText) findViewById(R.id.et_imgcode);
                // An empty image-code field keeps the previous code, which is 0000 by default.
                if (!etImageCode.getText().toString().equals("")) {
                    code = etImageCode.getText().toString();
                }
                deviceToken = GlobalVariable.settings.getString("devToken", "");
                // With a device token the login starts at once; without one the dialog lets the
                // user continue or cancel.
                if (!TextUtils.isEmpty(deviceToken)) {
                    login();
                } else {
                    final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
                    customBuilder
                            .setTitle(getResources().getString(R.string.text_tip))
                            .setMessage(
                                    getResources().getString(
                                            R.string.text_no_phonetoken_desc));
                    customBuilder.setPositiveButton(
                            getResources().getString(R.string.text_confirm),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Confirming logs in with the empty device token.
                                    login();
                                    dialog.cancel();
                                }
                            }
                    );
                    customBuilder.setNegativeButton(
                            getResources().getString(R.string.text_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );

                    Dialog dialog = customBuilder.create(DialogType.Common);
                    dialog.show();
                }

                break;
            case R.id.btn_change_password:
                startActivity(new Intent(MoreLoginAty.this, ForgetPWDAty.class));
                break;
            case R.id.btn_logout:
                // The local view switches to logged-out right away; the later logout broadcast
                // shows the same views again.
                GlobalVariable.mUserHandle.userLogOut(false);
                showLoginViews();
                break;
            case R.id.user_protocol_rl:
                startActivity(new Intent(MoreLoginAty.this, MoreRegisterAty.class));
                break;
        }
    }

    /*
     * 登陆
     */
    private void login() {
        // Logs only whether each token is present, not the token values.
        Log.e("MoreLoginAty", " FCMToken set:" + !TextUtils.isEmpty(FCMToken)
                + " deviceToken set:" + !TextUtils.isEmpty(deviceToken));
        // Usernames that are neither a mobile number nor an email are rejected with a toast, and
        // no request or timeout is started.
        if (!GatherUtil.isMobileNO(username) && !GatherUtil.isEmail(username)) {
            ToastUtils.show(MoreLoginAty.this, getResources().getString(R.string.text_no_phonemail_desc));
        } else {
            LoginInfo lgInfo = new LoginInfo(username, password, code, deviceToken,
                    PhoneSystemType.PHONE_SYSTEM_TYPE_ANDROID, GlobalVariable.companyType,
                    false, GatherUtil.getAppversion(this), "", "", "", "", FCMToken);

            GlobalVariable.mUserHandle.userLogin(lgInfo);
            SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.text_logining), false);
            // Every attempt posts another timeout; the responses remove all pending posts of this
            // runnable.
            handler.postDelayed(timeOutRunnable, 5000);
        }
    }

    private void saveAccountAndPass() {
        Editor editor = settings.edit();
        editor.putString("account", username);
        // The account is always saved, but the password only when remembering is on; an earlier
        // stored password is not cleared here.
        if (rememberCheckBox.isChecked()) {
            String encryptPass = AesUtils.encryptPassword(password);
            editor.putString(username + "password", encryptPass);
        }
        // commit writes synchronously and returns only after the preferences are stored.
        editor.commit();
    }

    // 获取图片就是创建内部类然后调用execute（）；
    private class LoadImageCode extends AsyncTask<String, Void, Void> {
        /**
         * Filled on the worker thread and read in onPostExecute on the main thread; it stays null
         * if the download or decode fails.
         */
        private Bitmap bitmap = null;

        @Override
        protected Void doInBackground(String... params) {
            try {
                URL myFileURL = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
                // Only the connect phase is limited to 6000 ms; no read timeout is set.
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Runs on the main thread, so the view can be updated here; the background is cleared
            // before the bitmap, or null, is set.
            ImageView ivCode = (ImageView) findViewById(R.id.iv_imgcode);
            ivCode.setBackgroundDrawable(null);
            ivCode.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking under the same name that onPause uses to end it.
        MobclickAgent.onPageStart("MoreLoginAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume so each visible period is recorded once.
        MobclickAgent.onPageEnd("MoreLoginAty");
        MobclickAgent.onPause(this);

    }
}
