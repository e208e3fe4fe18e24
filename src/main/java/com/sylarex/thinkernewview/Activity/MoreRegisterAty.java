package com.sylarex.thinkernewview.Activity;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

/** Registers a new account (mobile or email) with a verify code; the form is ForgetPWDAty's. */
public class MoreRegisterAty extends ForgetPWDAty {

    @Override
    protected int title() {
        return R.string.text_register;
    }

    @Override
    protected void submit() {
        GlobalVariable.mUserHandle.userRegister(text(etAccount), text(etPassword), text(etCode));
    }
}
