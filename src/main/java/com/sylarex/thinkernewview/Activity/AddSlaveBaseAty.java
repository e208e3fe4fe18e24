/*
 * Subclasses supply only slaveType(); this class handles the layout, the restart guard and the add
 * request. onCreate first checks the main screen and the service, and restarts the app if either
 * is missing. Otherwise it shows the pairing tip, and its button asks GlobalVariable.mSlaveHandle
 * to add a slave to the device host. A receiver for "onThinkerSlaveActionResponse" closes the
 * screen on any answer.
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
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveType;

/**
 * Base of the slave-add screens started by AddOtherDevAty: asks the user to put the device in
 * pairing mode, then tells the host GlobalVariable.mDeviceHost to add a slave of slaveType().
 * AddOtherDevAty shows the answer ("onThinkerSlaveActionResponse"); this screen just closes on it.
 */
public abstract class AddSlaveBaseAty extends Activity {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	protected abstract GlSlaveType slaveType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tip_step);
		// The add call relies on static state set up by MainActivity and the service. If the
		// process came back without it, the launcher intent starts the app afresh and this process
		// is killed so that state is rebuilt.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.add_device);
		final TextView tip = (TextView) findViewById(R.id.tip_text);
		tip.setText(R.string.devices_pairing_tip);
		final TextView add = (TextView) findViewById(R.id.tip_button);
		add.setText(R.string.text_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second tap from sending another add request while
				// the device is pairing.
				add.setEnabled(false);
				tip.setText(R.string.devices_pairing_wait);
				GlobalVariable.mSlaveHandle.thinkerAddSlave(GlobalVariable.mDeviceHost.getDevId(), slaveType());
			}
		});
		// The receiver is registered only once the guard has passed and the add button is wired,
		// so a response can only close a fully set-up screen.
		registerReceiver(receiver, new IntentFilter("onThinkerSlaveActionResponse"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
