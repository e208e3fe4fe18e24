package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sylarex.thinkernewview.R;

/**
 * Wi-Fi setup of a device that takes its settings over Bluetooth LE ("devType"). Once sent, the
 * device-add guide opens to add the host when it joins.
 */
public class BleConfigAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_wifi_config);
		findViewById(R.id.wifi_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConfigGuideAty.sendWifi(BleConfigAty.this, v.getRootView(),
						getIntent().getIntExtra("devType", 0))) {
					startActivity(new Intent(BleConfigAty.this, ConfigGuideAty.class));
					finish();
				}
			}
		});
	}
}
