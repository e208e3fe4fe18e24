/*
 * Builds the camera panel's views when the panel is shown, and broadcasts to the main screen when
 * the view is created and when it is destroyed, so each open message is followed by a close. The
 * control grid is filled only when LiveViewFragment has a live Ezviz player. Each control calls
 * that player directly, and the two fixed buttons hand control back to RCFragment.
 */
package com.sylarex.thinkernewview.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.fragment.RCFragment;
import com.videogo.openapi.EZConstants;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * Camera panel RCFragment shows in place of its buttons while the camera is shown: for an Ezviz
 * camera its controls (video quality, snapshot, sound, talk, recordings, messages, turning it),
 * then back to the buttons, or close the camera. The main screen hides its tab bar meanwhile.
 */
@SuppressLint("ValidFragment")
public class ControlCamera extends Fragment implements View.OnClickListener {

	/**
	 * Read once in onCreateView for its Ezviz player; the panel does not watch it afterwards.
	 */
	private final LiveViewFragment mLiveView;
	private final RCFragment mRC;

	public ControlCamera(LiveViewFragment liveView, RCFragment rcFragment) {
		mLiveView = liveView;
		mRC = rcFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_control_camera, container, false);
		view.findViewById(R.id.control_back).setOnClickListener(this);
		view.findViewById(R.id.control_close).setOnClickListener(this);
		// Captured at creation, so the listeners keep this player object even if LiveViewFragment
		// later clears its field. A camera opened after this view was built gets no controls until
		// the view is recreated.
		final YingShiCameraUtils camera = mLiveView.ysCamera;
		if (camera != null) {
			GridLayout controls = (GridLayout) view.findViewById(R.id.control_ezviz);
			add(controls, new Button(getActivity()), getString(R.string.camera_hd)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					camera.setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
				}
			});
			add(controls, new Button(getActivity()), getString(R.string.camera_fluent)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					camera.setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
				}
			});
			add(controls, new Button(getActivity()), getString(R.string.camera_snapshot)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					camera.onCapturePicBtnClick(getActivity());
				}
			});
			add(controls, new Button(getActivity()), getString(R.string.text_camera_playback)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					camera.playBack(getActivity());
				}
			});
			add(controls, new Button(getActivity()), getString(R.string.text_camera_messages)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					camera.showMesg(getActivity());
				}
			});
			// Sound and talk are CheckBoxes so their checked state mirrors on and off. Every
			// change, including unchecking, is sent to the player.
			add(controls, new CheckBox(getActivity()), getString(R.string.camera_sound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean on) {
					camera.setRealPlaySound(on);
				}
			});
			add(controls, new CheckBox(getActivity()), getString(R.string.camera_talk)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean on) {
					if (on) {
						camera.startVoiceTalk();
					} else {
						camera.stopVoiceTalk();
					}
				}
			});
			// Turning: the camera turns while the arrow is held.
			String[] arrows = getResources().getStringArray(R.array.camera_ptz);
			// Adds one hold button per PTZ command, labelled from camera_ptz by the enum ordinal,
			// so that array needs an entry for every command in enum order.
			for (final EZConstants.EZPTZCommand command : EZConstants.EZPTZCommand.values()) {
				add(controls, new Button(getActivity()), arrows[command.ordinal()]).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							camera.ptzOption(command, EZConstants.EZPTZAction.EZPTZActionSTART);
						} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
							camera.ptzOption(command, EZConstants.EZPTZAction.EZPTZActionSTOP);
						}
						// Not consuming the event lets the Button still handle the touch itself,
						// such as showing its pressed state.
						return false;
					}
				});
			}
		}
		getActivity().sendBroadcast(new Intent("IsOpenCamera"));
		return view;
	}

	/**
	 * Returns the same control typed as its own class, so the caller can chain the listener that
	 * class offers, such as setOnCheckedChangeListener on a CheckBox.
	 */
	private <T extends TextView> T add(GridLayout controls, T control, String text) {
		control.setText(text);
		controls.addView(control);
		return control;
	}

	@Override
	public void onDestroyView() {
		// Sent before the view is torn down, pairing with the open broadcast sent at creation.
		getActivity().sendBroadcast(new Intent("IsCloseCamera"));
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// The close button first quits the camera, then either button hides the panel. The back
		// button only hides it and does not quit the camera.
		if (v.getId() == R.id.control_close) {
			mRC.quitCamera();
		}
		mRC.hideControlCamera();
	}
}
