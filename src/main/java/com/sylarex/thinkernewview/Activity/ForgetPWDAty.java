/*
 * Resets a password in two round trips, each answered by a broadcast. "Get code" asks for a verify
 * code. Submit asks to verify the code, and a good verify answer makes the receiver send the reset
 * with the fields read again. A reset or register answer ends the screen on success. Subclasses
 * change title() and submit() to reuse the same fields and receiver, and the receiver lives from
 * onCreate to onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.gl.GlUserCmdState;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Resets the account password: the gateway sends a verify code to the account (mobile or email),
 * the code is checked, then the new password is set. MoreRegisterAty reuses this screen to
 * register.
 */
public class ForgetPWDAty extends Activity implements View.OnClickListener {
    protected EditText etAccount;
    protected EditText etCode;
    protected EditText etPassword;

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each answer is judged by the state the user layer left in mUserData, not by anything
            // in the intent.
            boolean ok = GlobalVariable.mUserData.userOperateCommonState == GlUserCmdState.USERCMD_STATE_OK;
            if (action.equals("onGreekLinkUserGetVcResponse")) {
                ToastUtils.show(ForgetPWDAty.this, ok ? R.string.text_vc_sent : R.string.text_vc_fail);
            } else if (action.equals("onGreekLinkUserVerifyPasswdvcResponse")) {
                if (ok) {
                    // The fields are read again at this point, so edits made while the verify was
                    // pending go into the reset.
                    GlobalVariable.mUserHandle.userResetPasswd(text(etAccount), text(etCode), text(etPassword));
                } else {
                    ToastUtils.show(ForgetPWDAty.this, R.string.text_code_err);
                }
            } else if (ok) {
                // reset or register done
                ToastUtils.show(ForgetPWDAty.this, R.string.text_operate_success);
                finish();
            } else {
                // Any failed reset or register answer keeps the screen open so the user can try
                // again.
                ToastUtils.show(ForgetPWDAty.this, R.string.text_account_op_fail);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_account_code);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(title());
        etAccount = (EditText) findViewById(R.id.et_account);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_new_password);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onGreekLinkUserGetVcResponse");
        filter.addAction("onGreekLinkUserVerifyPasswdvcResponse");
        filter.addAction("onGreekLinkUserResetPaaswdResponse");
        filter.addAction("onGreekLinkUserRegisterResponse");
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String account = text(etAccount);
        // Both buttons first need an account that passes as a mobile number or an email. Submit
        // then checks the code before the password, so an empty code is reported first.
        if (!GatherUtil.isMobileNO(account) && !GatherUtil.isEmail(account)) {
            ToastUtils.show(this, R.string.text_no_phonemail_desc);
        } else if (v.getId() == R.id.btn_get_code) {
            GlobalVariable.mUserHandle.userGetVerifyCode(account);
        } else if (text(etCode).length() == 0) {
            ToastUtils.show(this, R.string.text_vc_empty);
        } else if (text(etPassword).length() == 0) {
            ToastUtils.show(this, R.string.text_password_empty);
        } else {
            submit();
        }
    }

    /**
     * Top bar title; a subclass returns its own string id here.
     */
    protected int title() {
        return R.string.text_forget_password;
    }

    /** Checks the code first; the reset follows its answer. */
    protected void submit() {
        GlobalVariable.mUserHandle.userVerifyPasswdVc(text(etAccount), text(etCode));
    }

    /**
     * Returns the text as typed, without trimming, so spaces count toward the empty checks.
     */
    protected static String text(EditText et) {
        return et.getText().toString();
    }
}
