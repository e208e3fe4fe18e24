/*
 * A single test checks that each gateway handle reaches the app: answers must arrive as broadcasts
 * and be stored in GlobalVariable. With nobody logged in, a receiver is registered for six
 * actions. The test then binds a host, adds a room, controls the door lock, logs in an unknown
 * user and triggers an alarm. After idling, it checks that every action arrived and that each
 * answer landed in its global field.
 */
package com.sylarex.thinkernewview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gl.GlLoginState;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sylarex.thinkernewview.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class GatewayTest {

	@Test
	public void eachHandleGetsItsObserverAndAnswersBecomeStateAndBroadcasts() throws Exception {
		MainScreenTest.start(null);
		List<String> actions = Arrays.asList("onFindNewDevice", "UpDataHost", "updataRoomInfos",
				"onThinkerControlDoorlockResponse", "onUserGreekLinkLoginResponse", "showAlarmBtn");
		List<String> got = new ArrayList<String>();
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// The receiver is registered before any call, so broadcasts sent while the handles answer
		// are caught.
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent.getAction());
			}
		}, filter);
		MainScreenTest.bindHost();
		RoomTabTest.addRoom("Kitchen", RoomTabTest.host(1).getDevMd5());
		GlobalVariable.mSlaveHandle.thinkerControlDoorlock(1, (byte) 2);
		// The account does not exist, so the stored login answer must be LG_STATE_USER_NOT_EXIST.
		GlobalVariable.mUserHandle.userLogin(new LoginInfo("nobody@example.com", "x", "", "",
				PhoneSystemType.PHONE_SYSTEM_TYPE_ANDROID, 9, false, "", "", "", "", "", ""));
		GlobalVariable.mSecurityHandle.triggerAlarm(1);
		AppHost.idle(1000);

		// containsAll ignores order and repeats; the message lists what actually arrived.
		assertTrue(got.toString(), got.containsAll(actions));
		assertEquals("Kitchen", GlobalVariable.mRoomInfoList.get(0).getRoomName());
		assertEquals(0, GlobalVariable.mDeviceData.glDoorlockInfo.mDoorlockState);
		assertEquals(GlLoginState.LG_STATE_USER_NOT_EXIST, GlobalVariable.mUserData.userLoginAckInfo.mStatus);
		assertEquals(1, GlobalVariable.alarmInfos.get(GlobalVariable.alarmInfos.size() - 1).devId);
	}
}
