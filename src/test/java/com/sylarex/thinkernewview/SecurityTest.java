/*
 * Robolectric tests that drive MainActivity against the simulated gateway reached through the
 * GlobalVariable handles. They check the security tab's per-host alarm rows, the one-time guide
 * popup, the alarm dialog a row opens with the alarm button it hides, and the phone-alarm checkbox
 * that follows the host's switch. Every step that sends something to the gateway idles app time
 * afterwards, so that the answer reaches the screen before the assertions.
 */
package com.sylarex.thinkernewview;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.Activity.PhoneAlarmAty;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.sylarex.thinkernewview.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security tab, the alarms the gateway raises and the phone-leave voice alarm. */
@RunWith(AppTestRunner.class)
public class SecurityTest {

	/** The main screen with simulated hosts 1 ("Thinker") and 2 ("Thinker mini") bound, and no alarm yet. */
	private static MainActivity mainWithTwoHosts() throws Exception {
		// alarmInfos is a static list, so alarms from an earlier test would otherwise still be in
		// it and raise the counts asserted below.
		GlobalVariable.alarmInfos.clear();
		MainActivity main = MainScreenTest.start(null).get();
		MainScreenTest.bindHost();
		// Host 1 comes from bindHost; this adds the second simulated host.
		GlobalVariable.mDeviceHandle.addDev(2);
		AppHost.idle(500);
		return main;
	}

	/** The sensors of these hosts trip one after another. */
	private static void alarms(int... devIds) {
		for (int devId : devIds) {
			GlobalVariable.mSecurityHandle.triggerAlarm(devId);
		}
		// A single idle after all the triggers lets every alarm arrive, in trigger order, before
		// the caller looks at the screen.
		AppHost.idle(1000);
	}

	private static ListView alarmList(MainActivity main) {
		return (ListView) main.findViewById(R.id.security_alarm_list);
	}

	@Test
	public void securityTabListsTheAlarmsPerHostInOrderAndShowsItsGuideOnce() throws Exception {
		MainActivity main = mainWithTwoHosts();
		// Host 2 trips first and twice, and host 1 trips once, so host 2 ("Thinker mini") is row 0
		// with 2 alarms and host 1 is row 1 with 1.
		alarms(2, 1, 2);
		Started.click(main, R.id.security);
		ListView list = alarmList(main);
		assertEquals(2, list.getCount());
		assertEquals("Thinker mini, alarms: 2", list.getItemAtPosition(0));
		assertEquals("Thinker, alarms: 1", list.getItemAtPosition(1));
		PopupWindow guide = shadowOf(app()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		assertEquals(main.getString(R.string.text_guide_security), ((TextView) guide.getContentView()).getText().toString());
		guide.dismiss();

		// A later alarm updates the count in the existing row (1 to 2) without reopening the tab.
		alarms(1);
		assertEquals("Thinker, alarms: 2", list.getItemAtPosition(1));
		Started.click(main, R.id.room);
		Started.click(main, R.id.security);
		// Leaving the tab and coming back shows no new popup, so the latest one is still the
		// dismissed guide.
		assertSame(guide, shadowOf(app()).getLatestPopupWindow());
	}

	@Test
	public void aHostsRowOpensItsAlarmAndSeeingItHidesTheAlarmButton() throws Exception {
		MainActivity main = mainWithTwoHosts();
		alarms(1, 2);
		View button = main.findViewById(R.id.alarm_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		Started.click(main, R.id.security);
		// Clears the screens started so far, so that the next started activity is the one the row
		// click starts.
		shadowOf(main).clearNextStartedActivities();
		ListView list = alarmList(main);
		// Host 1 tripped first, so row 0 is host 1, and its intent carries id 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent dialog = shadowOf(main).getNextStartedActivity();
		assertEquals("showAlarmingView", dialog.getAction());
		assertEquals(1, dialog.getIntExtra("id", 0));
		// The dialog is built by hand from the captured intent, because a started activity is only
		// recorded here, not launched.
		DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
		AppHost.idle(100);
		assertEquals(main.getString(R.string.text_device_alarming, "Thinker"),
				((TextView) shown.findViewById(R.id.alarm_text)).getText().toString());
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void phoneAlarmBoxFollowsTheHostAndItsRowOpensItsPage() throws Exception {
		MainActivity main = MainScreenTest.start(null).get();
		// Turns the host's voice alarm on before the More page opens, so the box's state comes
		// from the host.
		GlobalVariable.mSecurityHandle.voiceAlarmSwitch(true);
		AppHost.idle(300);
		// Resetting the toasts lets the zero count below show that opening the page toasted
		// nothing.
		ShadowToast.reset();
		Started.click(main, R.id.more);
		CheckBox box = (CheckBox) main.findViewById(R.id.switch_phone_alarm);
		assertTrue(box.isChecked());
		assertEquals(0, ShadowToast.shownToastCount());

		Started.click(main, R.id.switch_phone_alarm);
		assertFalse(box.isChecked());
		assertEquals(main.getString(R.string.text_operate_success), Started.toast());
		// Asks the host for its switch (now off); the local check that follows is overwritten by
		// the host's answer during the idle.
		GlobalVariable.mSecurityHandle.voiceAlarmGet();
		box.setChecked(true);
		AppHost.idle(300);
		assertFalse("the host keeps the switch", box.isChecked());

		shadowOf(main).clearNextStartedActivities();
		Started.click(main, R.id.phone_alarm);
		PhoneAlarmAty page = AppHost.<PhoneAlarmAty>follow(main).get();
		assertEquals(main.getString(R.string.text_phone_alarm_desc),
				((TextView) page.findViewById(R.id.page_text)).getText().toString());
	}
}
