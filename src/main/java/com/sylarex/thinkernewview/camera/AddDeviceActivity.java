package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Adds a TUTK camera by its UID to the cameras the app knows. Returns result 50, which the room
 * tab takes as "give the shown room this camera".
 */
public class AddDeviceActivity extends Activity implements View.OnClickListener {

	private EditText uidEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_add_camera);
		uidEdit = (EditText) findViewById(R.id.camera_uid);
		findViewById(R.id.camera_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String uid = uidEdit.getText().toString().trim();
		if (TextUtils.isEmpty(uid)) {
			ToastUtils.show(this, R.string.room_camera_uid_empty);
			return;
		}
		for (MyCamera camera : GlobalVariable.mDeviceCameraData.CameraList) {
			if (camera.getUID().equals(uid)) {
				ToastUtils.show(this, R.string.room_camera_exists);
				return;
			}
		}
		GlobalVariable.mDeviceCameraData.CameraList.add(new MyCamera(uid));
		setResult(50);
		finish();
	}
}
