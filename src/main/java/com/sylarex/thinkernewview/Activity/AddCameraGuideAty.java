/*
 * Offers several ways to add a camera, and onClick starts the one for the tapped row: smart
 * config, the generic add-device page, a login through com.videogo's ActivityUtils, or
 * LeChangeCameraUtils.addLeChangeDev. The screen is built only when the main activity is open and
 * the shared smart service exists; otherwise the app is relaunched and the current process is
 * killed. A broadcast with action SuccessAddDevice closes the guide once another screen reports
 * that a device was added. A sixty-second timer and the isTimeStart flag stop the login from being
 * started twice while one is pending, and onPause clears both.
 */
package com.sylarex.thinkernewview.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.videogo.EzvizApplication;
import com.videogo.ui.util.ActivityUtils;

public class AddCameraGuideAty extends Activity implements View.OnClickListener {

    /**
     * Set when addYsCamera starts the login, and cleared when the timer finishes or the activity
     * pauses; while it is set, another tap only shows a toast.
     */
    private boolean isTimeStart;
    private RelativeLayout rlAddYingShi;
    /**
     * Registered in onCreate only when the screen is built, and unregistered in onDestroy.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SuccessAddDevice")) {
                finish();
            }
        }
    };

    /**
     * A 60000 ms window with 1000 ms ticks; onTick does nothing, and only onFinish matters,
     * because it clears isTimeStart so the login can be started again.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            isTimeStart = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_camera_guide_aty);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("SuccessAddDevice");
            registerReceiver(mBroadcastReceiver, filter);
            rlAddYingShi = (RelativeLayout) this.findViewById(R.id.rl_add_ying_shi);

            findViewById(R.id.rl_add_config).setOnClickListener(this);
            findViewById(R.id.add_by_other).setOnClickListener(this);
            findViewById(R.id.rl_add_ying_shi).setOnClickListener(this);
            findViewById(R.id.rl_add_lechange_shi).setOnClickListener(this);

            if(OemUtils.needYingshiCamera()) {
            }
            if(OemUtils.needLeChange()){
            }

        } else {
            // The package's launch intent, with FLAG_ACTIVITY_NEW_TASK, is sent before finish and
            // killProcess, so the app comes back at its launcher entry in a new process instead of
            // this screen running without the shared service.
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_add_config:
                intent.setClass(this, SmartConfigCameraAndGuideAty.class);
                this.startActivity(intent);
                break;
            // Unlike rl_add_config, this option finishes the guide after starting
            // AddDeviceActivity, so Back does not return here.
            case R.id.add_by_other:
                MobclickAgent.onEvent(this, "Dev_Add_Cam_Click");
                intent.setClass(this, AddDeviceActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            case R.id.rl_add_ying_shi:
                // From API 24 the CAMERA permission is checked first; if it is missing, it is
                // requested with request code 1 and onRequestPermissionsResult continues the flow,
                // otherwise the login starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String[] permissions = new String[]{
                            Manifest.permission.CAMERA
                    };
                    if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permissions, 1);
                    } else {
                        addYsCamera();
                    }
                } else {
                    addYsCamera();
                }
                break;
            case R.id.rl_add_lechange_shi:
                // Reads the username through GlobalVariable.mSmartService.mApi, which onCreate
                // required to be non-null before wiring this click.
                if (!GatherUtil.isMobileNO(GlobalVariable.mSmartService.mApi.getCurUsername())) {    //手机注册是true
                    showdialog();
                } else {
                    LeChangeCameraUtils.addLeChangeDev(this, false);
                }
                break;
        }
    }

    private void addYsCamera() {
        // The whole body is skipped when isFastClick reports a repeat tap; after that, an empty
        // AppKey ends with a failure toast and a pending login ends with a "getting login info"
        // toast.
        if (!DensityUtil.isFastClick()) {
            // 必选：申请的appkey
            if (TextUtils.isEmpty(EzvizApplication.AppKey)) {
                ToastUtils.show(this, R.string.text_inspect_fail);
                return;
            }

            //防止多次点击
            if (isTimeStart) {
                ToastUtils.show(this, R.string.text_getting_login_info);
                return;
            }
            timer.start();
            isTimeStart = true;
            // isFromAddPage tells other screens that this login was opened from the add flow.
            GlobalVariable.isFromAddPage = true;
            ActivityUtils.goToLoginAgain(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs addYsCamera once the permission prompt closes; requestCode and grantResults are not
        // read here.
        this.addYsCamera();
    }

    /**
     * Shown instead of the LeChange add when the username is not a mobile number; its only button
     * dismisses it.
     */
    private void showdialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(getString(R.string.warm_prompt)).setMessage(
                getString(R.string.text_use_mobile_please));
        customBuilder.setPositiveButton(getResources()
                        .getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
        dialog.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any pending login window, so coming back allows a fresh start.
        if (isTimeStart) {
            timer.cancel();
            isTimeStart = false;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
