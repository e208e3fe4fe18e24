package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.custom.ViewBar;

/**
 * Guide for a new camera: the user joins it to the Wi-Fi with its own setup, then goes on to add it.
 */
public class SmartConfigCameraAndGuideAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tip_step);
		((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.label_add_camera_config);
		((TextView) findViewById(R.id.tip_text)).setText(R.string.devices_camera_tip);
		TextView next = (TextView) findViewById(R.id.tip_button);
		next.setText(R.string.devices_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SmartConfigCameraAndGuideAty.this, AddDeviceActivity.class));
				finish();
			}
		});
	}
}
