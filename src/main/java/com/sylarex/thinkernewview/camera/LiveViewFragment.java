package com.sylarex.thinkernewview.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.RoomAddAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.RCFragment;
import com.sylarex.thinkernewview.rc.ActivityRemoteControl;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlSlaveDoorlockDes;
import com.gl.GlSlaveFb1Des;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Strip at the top of a room page: the room picture (or its camera and the camera's state), the
 * state of the room's host, and a bar with the controls of the button last tapped in RCFragment.
 * The room's camera is the known camera (Ezviz, TUTK or LeChange) whose UID the room holds.
 */
@SuppressLint("ValidFragment")
public class LiveViewFragment extends Fragment implements IRegisterIOTCListener {

	/** Built-in room pictures, indexed as in RoomAddAty ("sys<n>", or mRoomPictureId - 1). */
	private static final int[] ROOM_ICONS = {R.drawable.parlour, R.drawable.bedroom1, R.drawable.bedroom2,
			R.drawable.bedroom3, R.drawable.cook, R.drawable.restaurant, R.drawable.studyroom, R.drawable.toilet,
			R.drawable.balcony};

	public Monitor monitor;
	/** The room's host is one of the hosts the phone knows. */
	public boolean isbind;
	private final RCFragment mRC;
	private final RoomInfo mRoomInfo;
	private ImageView roomImg;
	private TextView hostState;
	private LinearLayout controlBar;
	private MyCamera mCamera;
	/** The player of the room's Ezviz camera while it is shown, for ControlCamera. */
	public YingShiCameraUtils ysCamera;
	private SurfaceView surface;
	private View shownCamera;
	private TextView cameraState;
	/** Answers of the Ezviz player and of YingShiCameraUtils. */
	private final Handler ezvizHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == EZConstants.MSG_REALPLAY_PLAY_SUCCESS) {
				showState(R.string.camera_online);
				// The camera may have been closed since the play started.
				if (ysCamera != null) {
					ysCamera.handlePlaySuccess();
				}
			} else if (msg.what == EZConstants.MSG_REALPLAY_PLAY_FAIL && msg.arg1 == EZConstants.ERROR_VERIFY_CODE) {
				askVerifyCode();
			} else if (msg.what == EZConstants.MSG_REALPLAY_PLAY_FAIL) {
				showState(R.string.camera_offline);
			} else if (msg.what == YingShiCameraUtils.MSG_SET_VIDEOMODE_SUCCESS) {
				ysCamera.handleSetVideoModeSuccess();
				ToastUtils.show(getActivity(), R.string.text_operate_success);
			} else if (msg.what == YingShiCameraUtils.MSG_SET_VIDEOMODE_FAIL) {
				ToastUtils.show(getActivity(), R.string.camera_quality_fail);
			}
			return true;
		}
	});

	public LiveViewFragment(RCFragment rcFragment, RoomInfo roomInfo, CustomViewPager viewPager) {
		mRC = rcFragment;
		mRoomInfo = roomInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_view, container, false);
		roomImg = (ImageView) view.findViewById(R.id.live_room_img);
		monitor = (Monitor) view.findViewById(R.id.live_monitor);
		hostState = (TextView) view.findViewById(R.id.live_host_state);
		controlBar = (LinearLayout) view.findViewById(R.id.live_control_bar);
		surface = (SurfaceView) view.findViewById(R.id.live_surface);
		cameraState = (TextView) view.findViewById(R.id.live_camera_state);
		View cameraBtn = view.findViewById(R.id.live_camera);
		cameraBtn.setVisibility(mRoomInfo.mHasCamera ? View.VISIBLE : View.GONE);
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCameraState();
			}
		});
		View.OnClickListener control = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRC.controlCamera();
			}
		};
		monitor.setOnClickListener(control);
		surface.setOnClickListener(control);
		refreshHostState();
		loadImg(mRoomInfo);
		return view;
	}

	public void loadImg(RoomInfo roomInfo) {
		// RCFragment posts the load from a thread: its page may be gone by then.
		if (roomImg == null || !isAdded()) {
			return;
		}
		String path = roomInfo.getPicturePath();
		int iconId = -1;
		if (path != null && path.length() > 3 && path.startsWith("sys")) {
			iconId = Integer.valueOf(path.substring(3, 4));
		} else if (roomInfo.getRoomPictureId() != 0) {
			iconId = roomInfo.getRoomPictureId() - 1;
		}
		// A phone photo is saved by RoomAddAty as files/room_<id>.jpg.
		File photo = new File(getActivity().getFilesDir(), "room_" + roomInfo.getRoomId() + ".jpg");
		if (iconId >= 0 && iconId < ROOM_ICONS.length) {
			roomImg.setImageResource(ROOM_ICONS[iconId]);
		} else if (photo.exists()) {
			roomImg.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
		} else {
			roomImg.setImageResource(R.drawable.room_img_example);
		}
	}

	/** Looks the room's host up again and shows its name and link state. */
	public void refreshHostState() {
		DevInfo host = null;
		String md5 = MD5Generator.bytes2String(mRoomInfo.getHostDevMd5());
		for (DevInfo info : GatherUtil.getThinkerInfo()) {
			if (!md5.isEmpty() && md5.equals(MD5Generator.bytes2String(info.getDevMd5()))) {
				host = info;
			}
		}
		isbind = host != null;
		if (hostState == null) {
			return;
		}
		if (host == null) {
			hostState.setText(R.string.text_not_bindhost);
		} else {
			DevConnectState state = host.getDevLinkState();
			int stateText = state == DevConnectState.DEV_CONNECT_LOCAL ? R.string.text_local
					: state == DevConnectState.DEV_CONNECT_REMOTE ? R.string.text_remote : R.string.text_offline;
			hostState.setText(host.getDevName() + " " + getString(stateText));
		}
	}

	/** Opens the room's settings, where its host is chosen; a saved change rebuilds the room tab. */
	public void startMoreParameter() {
		Intent intent = new Intent(getActivity(), RoomAddAty.class);
		intent.putExtra("TYPE", 2);
		intent.putExtra("HasCamera", mRoomInfo.mHasCamera);
		intent.putExtra("ROOM_ID", mRoomInfo.getRoomId());
		startActivity(intent);
	}

	public void showLinkButton(boolean show) {
		if (controlBar != null) {
			controlBar.removeAllViews();
			controlBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** One button per quick key of the current button; each sends its key. A last one opens the button's remote. */
	public void showLinkButton(ArrayList<QuickKeyInfo> quickKeys) {
		showLinkButton(true);
		final RoomInfo room = GlobalVariable.mCurrentRoomInfo.roomInfo;
		final RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		for (QuickKeyInfo quickKey : quickKeys) {
			final RcKeyInfo key = new RcKeyInfo(quickKey.getQuickKeyButtonId(), KeyCtlType.CTL_AUTO,
					quickKey.getQuickKeyName(), 0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
			addControl(quickKey.getQuickKeyName(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (GlobalVariable.mRoomsHandle.sendKey(room, button, key) == 2) {
						ToastUtils.show(getActivity(), R.string.text_data_lost);
					}
				}
			});
		}
		addControl(getString(R.string.label_tab_more), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GlobalVariable.context, ActivityRemoteControl.class));
			}
		});
	}

	public void showLockButton(RoomInfo room, RoomButtonInfo button, final GlSlaveDoorlockDes lock) {
		showLinkButton(true);
		addControl(getString(R.string.room_unlock), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.mSlaveHandle.thinkerControlDoorlock(GlobalVariable.mCurrentHost.getDevId(),
						lock.getSlaveCommand().getSlaveId());
			}
		});
	}

	public void showSocketButton(final DevInfo socket) {
		showLinkButton(true);
		for (final boolean on : new boolean[]{true, false}) {
			addControl(getString(on ? R.string.room_on : R.string.room_off), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalVariable.mPlugHandle.plugCtrl(socket.getDevId(),
							new PlugCtrlState(true, false, false, false, on, false, false, false));
				}
			});
		}
	}

	/** One button per switch (A, B, ...) of the FB1; each turns its switch over. */
	public void showFb1LinkButton(RoomInfo room, RoomButtonInfo button, final GlSlaveFb1Des fb1, byte roads) {
		showLinkButton(true);
		for (int i = 0; i < roads; i++) {
			final int road = i;
			addControl(String.valueOf((char) ('A' + i)), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fb1ControlInfo control = new Fb1ControlInfo(road == 0, road == 1, road == 2, road == 3,
							(byte) 0, (byte) 0, (byte) 0, (byte) 0);
					GlobalVariable.mSlaveHandle.thinkerControlFb1(GlobalVariable.mCurrentHost.getDevId(),
							fb1.getSlaveCommand().getSlaveId(), control, true);
				}
			});
		}
	}

	public void showCurtainCtr() {
		showLinkButton(true);
		final byte slaveId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
		for (final int openPercent : new int[]{100, 0}) {
			addControl(getString(openPercent == 100 ? R.string.room_open : R.string.room_close), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalVariable.mSlaveHandle.thinkerCurtainCtrl(GlobalVariable.mCurrentHost.getDevId(), slaveId,
							(byte) openPercent);
				}
			});
		}
	}

	private void addControl(String text, View.OnClickListener listener) {
		Button control = new Button(getActivity());
		control.setText(text);
		control.setOnClickListener(listener);
		controlBar.addView(control);
	}

	/** Shows or hides the room's camera: the known camera whose UID the room holds. */
	public void changeCameraState() {
		if (GlobalVariable.isShowingCamera) {
			closeCamera(false, mRoomInfo.mCameraType);
			return;
		}
		String uid = mRoomInfo.getCameraUID();
		EZDeviceInfo ezviz = null;
		for (EZDeviceInfo device : GlobalVariable.mDeviceCameraData.ezvizDevs) {
			if (device.getDeviceSerial().equals(uid)) {
				ezviz = device;
			}
		}
		for (MyCamera camera : GlobalVariable.mDeviceCameraData.CameraList) {
			if (camera.getUID().equals(uid)) {
				mCamera = camera;
			}
		}
		shownCamera = ezviz != null ? surface : monitor;
		if (ezviz != null) {
			showState(R.string.camera_connecting);
			ysCamera = new YingShiCameraUtils(surface.getHolder());
			ysCamera.setCameraDevinfo(ezviz);
			ysCamera.setHandler(ezvizHandler);
			ysCamera.selectChannelAndPlay();
		} else if (GlobalVariable.mDeviceCameraData.leChangeDevs.contains(uid)) {
			showState(R.string.camera_lechange);
		} else if (mCamera != null) {
			mCamera.registerIOTCListener(this);
			mCamera.connect(mCamera.getUID());
		} else {
			// Result 50 makes the room tab take the added camera as this room's (RoomChooseFragment.AddCamera).
			startActivityForResult(new Intent(getActivity(), AddDeviceActivity.class), 50);
			return;
		}
		GlobalVariable.isShowingCamera = true;
		showCameraImg();
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		if (resultCode == Camera.CONNECTION_STATE_CONNECTING) {
			showState(R.string.camera_connecting);
		} else if (resultCode == Camera.CONNECTION_STATE_CONNECTED) {
			showState(R.string.camera_online);
		} else if (resultCode == Camera.CONNECTION_STATE_TIMEOUT) {
			showState(R.string.camera_offline);
		}
	}

	private void showState(int stateText) {
		if (cameraState != null) {
			cameraState.setText(mRoomInfo.getCameraUID() + ": " + getString(stateText));
		}
	}

	/** The room's Ezviz video is encrypted: the code on the camera's label is kept for its serial and the play starts again. */
	private void askVerifyCode() {
		VerifyCodeInput.VerifyCodeInputDialog(getActivity(), new VerifyCodeInput.VerifyCodeInputListener() {
			@Override
			public void onInputVerifyCode(String code) {
				DataManager.getInstance().setDeviceSerialVerifyCode(ysCamera.mCameraInfo.getDeviceSerial(), code);
				ysCamera.stopRealPlay();
				ysCamera.startRealPlay();
			}
		}).show();
	}

	/** Back from the camera panel: the strip shows the camera again if it is still on. */
	public void showCameraImg() {
		boolean shown = GlobalVariable.isShowingCamera && shownCamera != null;
		if (monitor != null) {
			monitor.setVisibility(shown && shownCamera == monitor ? View.VISIBLE : View.GONE);
			surface.setVisibility(shown && shownCamera == surface ? View.VISIBLE : View.GONE);
			cameraState.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	public void closeCamera(boolean flag, byte cameraType) {
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
			mCamera.disconnect();
		}
		if (ysCamera != null) {
			ysCamera.stopRealPlay();
			ysCamera = null;
		}
		GlobalVariable.isShowingCamera = false;
		showCameraImg();
	}
}
