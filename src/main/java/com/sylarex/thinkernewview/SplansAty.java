/*
 * Splash screen that loads shared settings, chooses a server host and ports, and then opens the
 * next screen after a short delay. Listed brand builds use a fixed address. Every other build
 * starts from the address saved last time and runs one or two async lookups. The lookups report to
 * IpResultFeedback, which stores a good answer in GlobalVariable and settings. The flags and the
 * fallback timer decide when startMain posts the launch.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.sylarex.thinkernewview.Activity.FirstUseGuideAty;
import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.Interface.GetIpHttpResultListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevInfoUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GetOverSeasServiceIpUtils;
import com.sylarex.thinkernewview.util.GetServiceIpUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SplansAty extends Activity {

    /**
     * Created on the main thread; it runs the delayed launch posted by startMain.
     */
    Handler handler = new Handler();
    private GetServiceIpUtils ipUtils;
    private GetOverSeasServiceIpUtils overseasIpUtils;
    /**
     * lookupSucceeded locks in the first good answer; the two "come" flags record answers of type
     * 0 and of any other type.
     */
    private boolean lookupSucceeded, ip1HasCome, ip2HasCome;
    private boolean mainStarted;
    /**
     * startTime is set in getIp; the callback subtracts it to pick the remaining delay.
     */
    private long startTime, endTime;
    private IpResultFeedback ipResultFeedback;
    /**
     * Fallback for the lookup path: after 2000 ms it calls startMain with 2000, which maps to the
     * short 300 ms delay.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            startMain(2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        GatherUtil.registerTpush(getApplication());
        GlobalVariable.isNormalStart = true;
        setContentView(R.layout.splash_aty);
        // Must be set before the switch, because the default branch, the callback and the launch
        // runnable all read it.
        GlobalVariable.settings = getSharedPreferences("SylaRexXML", MODE_PRIVATE);
        OemUtils.initCompanyType();
        GatherUtil.language();
        GatherUtil.calculateScreen(this);
        ipResultFeedback = new IpResultFeedback();
        // The listed brands skip the lookup. Any other build starts from the host and port saved
        // by an earlier lookup, or the built-in defaults, and then asks for fresh ones.
        switch (BuildConfig.OEM_TYPE){
            case BuildConfig.OEM_TYPE_DIANXIN:
                startMainActivity("203.0.113.2", (short) 8603, (short) 9300);
                break;
            case BuildConfig.OEM_TYPE_SYNCSECURE:
                startMainActivity("203.0.113.3", (short) 8608, (short) 9600);
                break;
            case BuildConfig.OEM_TYPE_DONGTONG:
                startMainActivity("203.0.113.1", (short) 8608, (short) 9400);
                break;
            case BuildConfig.OEM_TYPE_BALI:
                startMainActivity("203.0.113.6", (short) 8608, (short) 9200);
                break;
            case BuildConfig.OEM_TYPE_ZHIZHEN:
                startMainActivity("203.0.113.7", (short) 8608, (short) 9200);
                break;
            case BuildConfig.OEM_TYPE_SIFA:
                startMainActivity("203.0.113.5", (short) 8608, (short) 9200);
                break;
            case BuildConfig.OEM_TYPE_HONGCHEN:
                startMainActivity("203.0.113.4", (short) 8608, (short) 9200);
                break;
            case BuildConfig.OEM_TYPE_SHENGJIA:
                startMainActivity("203.0.113.8", (short) 8608, (short) 9200);
                break;
            case BuildConfig.OEM_TYPE_DOMOGEEK:
                startMainActivity("203.0.113.9", (short) 8608, (short) 9200);
                break;
            default:
                GlobalVariable.serverPort = (short) (GlobalVariable.settings.getInt("NewserverPort", 8608));
                GlobalVariable.IP = GlobalVariable.settings.getString("IP", "203.0.113.10");
                // The callback changes only the host and server port, so on this path the local
                // port stays 9200.
                GlobalVariable.localPort = 9200;
                getIp();
                break;
        }
        // Filled after the switch, but the launch is posted to the handler, so it is set before
        // the next screen opens.
        GlobalVariable.mRemoteNameArray = getResources().getStringArray(R.array.remote_type);
    }

    private void getIp() {
        startTime = System.currentTimeMillis();
        ipUtils = new GetServiceIpUtils(getApplicationContext(), ipResultFeedback);
        // These two brands run only the first lookup, so the second counts as come. All others
        // run both, and both report to the same callback.
        switch (BuildConfig.OEM_TYPE){
            case BuildConfig.OEM_TYPE_HUAQINGXIN:
            case BuildConfig.OEM_TYPE_SICHUANDIANXI:
                ip2HasCome = true;
                break;
            default:
                overseasIpUtils = new GetOverSeasServiceIpUtils(getApplicationContext(), ipResultFeedback);
                overseasIpUtils.execute(" ");
                break;
        }
        ipUtils.execute("");
        // Starts main after two seconds if the lookups have not answered by then.
        timer.start();
    }

    private void startMainActivity(String IP, short serverPort, short localPort) {
        GlobalVariable.IP = IP;
        GlobalVariable.serverPort = serverPort;
        GlobalVariable.localPort = localPort;
        // 1600 is not above the cutoff in startMain, so fixed-address brands wait 800 ms.
        startMain(1600);
    }

    private void registerPush() {
        if (DevInfoUtils.isMainLandUser(SplansAty.this)) {
            GatherUtil.registerTpush(getApplication());
        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    /**
     * Takes the elapsed wait in ms and turns it into a remaining delay. Before posting the launch,
     * it cancels the timer, clears both lookups' listeners and marks mainStarted.
     */
    private void startMain(long postTime) {
        timer.cancel();
        if (ipUtils != null){
            ipUtils.setListener(null);
        }
        if (overseasIpUtils != null){
            overseasIpUtils.setListener(null);
        }
        mainStarted = true;
        // A wait above 1600 ms gets 300 ms more and anything else 800 ms. For example, an answer
        // at 500 ms launches about 1300 ms after start, and the timer path about 2300 ms after
        // start.
        postTime = postTime > 1600 ? 300 : 800;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent in = new Intent();
                // The first-use guide wins; otherwise a true "isopen" setting sends the user to
                // the lock screen before main.
                if (OemUtils.showFirstGuide()) {
                    in.setClass(SplansAty.this, FirstUseGuideAty.class);
                } else {
                    if (GlobalVariable.settings.getBoolean("isopen", false)) {
                        in.setClass(SplansAty.this, SafeLockActivity.class);
                    } else {
                        in.setClass(SplansAty.this, MainActivity.class);
                    }
                }
                startActivity(in);
                // Finishing removes the splash, so Back from the next screen does not return here.
                finish();
            }
        }, postTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(SplansAty.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashAty");
        MobclickAgent.onPause(SplansAty.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the splash cannot be left before the posted launch runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Both lookups share this one instance, so their results meet the same flags and the same
     * lock.
     */
    class IpResultFeedback implements GetIpHttpResultListener {

        @Override
        public void getIpCallback(String result, int type) {
            // Locks this shared object, so the two lookups' flag checks and updates cannot
            // interleave.
            synchronized (this) {
                Log.e("SplansAty", "lookupSucceeded:" + lookupSucceeded + "type:" + type + " result:" + result);
                if (!lookupSucceeded) {
                    if (type == 0) {
                        ip1HasCome = true;
                    } else {
                        ip2HasCome = true;
                    }
                    // A failure is recognised only by exact match with the resource text.
                    if (result.equals(getString(R.string.text_get_share_fail))) {
                        // Wait until both lookups have failed before going on
                        if (!(ip1HasCome && ip2HasCome)) {
                            return;
                        }
                    } else {
                        lookupSucceeded = true;
                    }
                    // Reached by the first good answer, or by the second failure once both lookups
                    // have failed. If the text does not parse, the exception is caught and the
                    // host and port from onCreate are kept.
                    try {
                        JSONObject object = new JSONObject(result);
                        GlobalVariable.IP = object.getString("host");
                        GlobalVariable.serverPort = (short) object.getInt("port");

                        // These saved values are what the default branch reads on the next start.
                        SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                        ed.putString("IP", GlobalVariable.IP);
                        ed.putString("region", object.getString("region"));
                        ed.putInt("NewserverPort", GlobalVariable.serverPort);
                        ed.commit();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    endTime = System.currentTimeMillis();
                    // The timer may already have launched, so a late answer only stores its
                    // address.
                    if (!mainStarted) {
                        startMain(endTime - startTime);
                    }
                }
            }
        }

    }
}
