/*
 * Shows a tip naming the new host (extra "name") and the current account. The button binds the
 * device id from extra "id" through GlobalVariable.mUserHandle. A nonzero result toasts a failure
 * and leaves the screen open. Zero toasts success, broadcasts "updateUserDevlist" so listening
 * screens reload the account's devices, and closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Binds a host just added (extras "id", "name"; also GlobalVariable.mDeviceHost) to the logged-in
 * account through the gateway.
 */
public class BindUserAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tip_step);
		// Read once and captured by the click handler; a missing extra gives 0, which is then sent
		// as the device id.
		final int devId = getIntent().getIntExtra("id", 0);
		((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_bind);
		((TextView) findViewById(R.id.tip_text)).setText(getString(R.string.devices_bind_tip,
				getIntent().getStringExtra("name"), GlobalVariable.mSmartService.mApi.getCurUsername()));
		TextView bind = (TextView) findViewById(R.id.tip_button);
		bind.setText(R.string.text_bind);
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVariable.mUserHandle.userBindDev(devId) != 0) {
					ToastUtils.show(BindUserAty.this, R.string.text_control_fail);
					return;
				}
				ToastUtils.show(BindUserAty.this, R.string.text_operate_success);
				// Sent before finish() so the device lists are refreshed as this screen closes.
				sendBroadcast(new Intent("updateUserDevlist"));
				finish();
			}
		});
	}
}
