package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.IntelligentMatchFrg;
import com.sylarex.thinkernewview.fragment.MatchResultFrg;
import com.sylarex.thinkernewview.fragment.RoomCopyChooseFrg;
import com.sylarex.thinkernewview.fragment.RoomDeviceChooseFrg;
import com.sylarex.thinkernewview.fragment.RoomRemoteChooseFrg;
import com.sylarex.thinkernewview.fragment.RoomSlaveChooseFrg;
import com.sylarex.thinkernewview.fragment.RoomSocketChooseFrg;
import com.sylarex.thinkernewview.fragment.SortListViewFrg;
import com.gl.GlSlaveType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;

/**
 * "Add to room" wizard started by RCFragment (request 96). Its pages move each other through
 * GlobalVariable.mRemoteViewPager; a page that adds a button returns result 1, a copy returns 10.
 */
public class RoomDeviceChooseAty extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The pages are joined through their constructors, so they are made afresh below rather
		// than restored from a saved state (after a turn or a restart of the process).
		super.onCreate(null);
		setContentView(R.layout.aty_room_device_choose);
		SortListViewFrg sortListViewFrg = new SortListViewFrg();
		// The page numbers are the ones the pages pass to setCurrentItem; 5 is not used.
		final Fragment[] pages = {
				new RoomDeviceChooseFrg(),
				new RoomRemoteChooseFrg(sortListViewFrg),
				new RoomSlaveChooseFrg(RoomButtonTypeDefine.FEEDBACK_SWITCH, R.string.room_device_choose_fb1,
						GlSlaveType.FB1_1, GlSlaveType.FB1_2, GlSlaveType.FB1_3, GlSlaveType.FB1_NEUTRAL_1,
						GlSlaveType.FB1_NEUTRAL_2, GlSlaveType.FB1_NEUTRAL_3, GlSlaveType.IO_MODULA),
				new RoomSocketChooseFrg(),
				sortListViewFrg,
				new Fragment(),
				new RoomSlaveChooseFrg(RoomButtonTypeDefine.DOORLOCK, R.string.text_door_lock, GlSlaveType.DOORLOCK),
				new RoomCopyChooseFrg(),
				new IntelligentMatchFrg(sortListViewFrg),
				new MatchResultFrg(),
				new RoomSlaveChooseFrg(RoomButtonTypeDefine.ONE_KEY_MACRO, R.string.text_scene_remote,
						GlSlaveType.MACRO_KEY_1, GlSlaveType.MACRO_KEY_4),
				new RoomSlaveChooseFrg(RoomButtonTypeDefine.FEEDBACK_CURTAIN, R.string.text_curtain_remote,
						GlSlaveType.CURTAIN),
				new RoomSlaveChooseFrg(RoomButtonTypeDefine.AC_PANEL, R.string.text_tem_control,
						GlSlaveType.AC_PANEL)};
		CustomViewPager pager = (CustomViewPager) findViewById(R.id.remote_viewpager);
		// Pages are only reached through the checks of the page before, never by swiping.
		pager.setCanScroll(false);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}
		});
		GlobalVariable.mRemoteViewPager = pager;
		GlobalVariable.backlistener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode != KeyEvent.KEYCODE_BACK) {
					return false;
				}
				if (event.getAction() == KeyEvent.ACTION_UP) {
					onBackPressed();
				}
				return true;
			}
		};
	}

	/** Back leaves the wizard from page 0; the model list and smart match (4, 8, 9) go back to
	 * PAGER, the remote-type grid; every other page goes back to page 0. */
	@Override
	public void onBackPressed() {
		int page = GlobalVariable.mRemoteViewPager.getCurrentItem();
		if (page == 0) {
			super.onBackPressed();
		} else {
			GlobalVariable.mRemoteViewPager.setCurrentItem(page == 4 || page == 8 || page == 9 ? GlobalVariable.PAGER : 0, false);
		}
	}

	/** Order for a new button: the room's last button order plus one, or 0 for an empty room. */
	public static byte nextOrder(int roomId) {
		ArrayList<RoomButtonInfo> list = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
		GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = list;
		return list.isEmpty() ? 0 : (byte) (list.get(list.size() - 1).getRoomButtonOrder() + 1);
	}

	/** Adds a button to the current room, then returns result 1 (button added) and closes. */
	public static void addRoomButton(Activity activity, RoomButtonTypeDefine type, byte subtype, String name,
			byte slaveId, byte[] devMd5, byte rcPages, RcCodeInfo codeInfo) {
		int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		RoomButtonInfo button = new RoomButtonInfo(0, nextOrder(roomId), type, subtype, name, false, "", false,
				(byte) 0, slaveId, devMd5, rcPages, RcIrCarrier.CARRIER_38, false, codeInfo);
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, button);
		activity.setResult(1);
		activity.finish();
	}
}
