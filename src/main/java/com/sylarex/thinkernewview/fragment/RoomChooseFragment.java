package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.ViewPagerIndicator;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.KeyStudyState;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room tab: one RCFragment page per room under a strip of room names. With no room yet it
 * only offers to add one in RoomManagerAty.
 */
public class RoomChooseFragment extends Fragment {

	public ViewPagerIndicator mIndicator;
	private CustomViewPager mViewPager;
	private List<RoomInfo> mRooms;
	private final List<RCFragment> mPages = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_room_choose, container, false);
		getActivity().registerReceiver(mStudyReceiver, new IntentFilter("onKeyStudyBackResponse"));
		mIndicator = (ViewPagerIndicator) view.findViewById(R.id.room_indicator);
		mViewPager = (CustomViewPager) view.findViewById(R.id.room_viewpager);
		// SmartService keeps mRoomInfoList current and has this tab rebuilt when it changes.
		mRooms = new ArrayList<>(GlobalVariable.mRoomInfoList);
		if (mRooms.isEmpty()) {
			View add = view.findViewById(R.id.room_add);
			add.setVisibility(View.VISIBLE);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Result 10001 (rooms changed) makes MainActivity rebuild this tab.
					startActivityForResult(new Intent(getActivity(), RoomManagerAty.class), 10000);
				}
			});
			return view;
		}
		List<String> names = new ArrayList<>();
		for (RoomInfo roomInfo : mRooms) {
			mPages.add(new RCFragment(this, roomInfo, mViewPager, mIndicator));
			names.add(roomInfo.getRoomName());
		}
		// RCFragment works on the room in mCurrentRoomInfo, so that follows the page shown.
		GlobalVariable.mCurrentRoomInfo.roomInfo = mRooms.get(0);
		mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mPages.get(position);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				GlobalVariable.mCurrentRoomInfo.roomInfo = mRooms.get(position);
				// The page may have been built while another room was current.
				mPages.get(position).loadRC(0);
			}
		});
		mIndicator.setTabItemTitles(names);
		mIndicator.setViewPager(mViewPager, 0);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mStudyReceiver);
	}

	/** A key study started from a room button (studyActivity 1) ends in the shown page's study dialog. */
	private final BroadcastReceiver mStudyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			RCFragment page = currentPage();
			if (GlobalVariable.studyActivity != 1 || page == null || page.progressTool == null) {
				return;
			}
			KeyStudyState state = GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck;
			int message = state == KeyStudyState.KEY_STUDY_STATE_SUCCESS ? R.string.text_ir_ok
					: state == KeyStudyState.KEY_STUDY_STATE_TIMEOUT ? R.string.text_study_timeout : R.string.text_study_fail;
			page.progressTool.showSuccess(getString(message), state != KeyStudyState.KEY_STUDY_STATE_SUCCESS);
		}
	};

	private RCFragment currentPage() {
		return mPages.isEmpty() ? null : mPages.get(mViewPager.getCurrentItem());
	}

	/** A button was added (result 1) or copied (result 10) in RoomDeviceChooseAty. */
	public void RCFragment(boolean isCopy) {
		RCFragment page = currentPage();
		if (page != null) {
			page.createRC(isCopy);
		}
	}

	public void photoResult(int requestCode, int resultCode, Intent data) {
		RCFragment page = currentPage();
		if (page != null) {
			page.photoResult(requestCode, resultCode, data);
		}
	}

	public void stopShowCamera() {
		RCFragment page = currentPage();
		if (page != null) {
			page.quitCamera();
		}
	}

	/** A camera was added in AddDeviceActivity (result 50): it becomes the shown room's camera. */
	public void AddCamera() {
		ArrayList<MyCamera> cameras = GlobalVariable.mDeviceCameraData.CameraList;
		if (currentPage() == null || cameras.isEmpty()) {
			return;
		}
		RoomInfo room = GlobalVariable.mCurrentRoomInfo.roomInfo;
		RoomInfo newRoom = new RoomInfo(room.getRoomId(), room.getRoomOrder(), room.getRoomPictureId(),
				room.getHostDevMd5(), room.getIrDevId(), room.getRfDevId(), room.getTempHumDevId(), true,
				room.getCameraId(), room.getRoomName(), room.getPicturePath(), room.mCameraType,
				cameras.get(cameras.size() - 1).getUID());
		// The changed room list has this tab rebuilt.
		GlobalVariable.mRoomsHandle.changeRoomAttr(newRoom);
	}

	/** Answers RCFragment's camera permission request: the capture starts once both are granted. */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		RCFragment page = currentPage();
		if (!granted) {
			ToastUtils.show(getActivity(), R.string.text_jurisdiction);
		} else if (page != null) {
			page.getImageFromCamera();
		}
	}
}
