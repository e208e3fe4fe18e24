package com.sylarex.thinkernewview.camera;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.fragment.RCFragment;

/**
 * Camera panel RCFragment shows in place of its buttons while the camera is shown: back to the
 * buttons, or close the camera.
 */
@SuppressLint("ValidFragment")
public class ControlCamera extends Fragment implements View.OnClickListener {

	private final RCFragment mRC;

	public ControlCamera(LiveViewFragment liveView, RCFragment rcFragment) {
		mRC = rcFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_control_camera, container, false);
		view.findViewById(R.id.control_back).setOnClickListener(this);
		view.findViewById(R.id.control_close).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.control_close) {
			mRC.quiteCamera();
		}
		mRC.hideControlCamera();
	}
}
