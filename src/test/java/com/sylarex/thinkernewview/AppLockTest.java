/*
 * Drives the app lock through the More tab's lock switch and lock row, each of which opens a
 * SafeLockActivity, and through a lock already saved when the app starts. A key is set by typing
 * only et_new_key, changed with et_old_key plus et_new_key, and closed with et_old_key alone.
 * After each step the test returns to MainActivity and checks that the CheckBox and the "isopen"
 * flag in GlobalVariable.settings agree. Writing "isopen" and "lockKey" to "SylaRexXML" before the
 * splash makes afterSplash land on the lock screen.
 */
package com.sylarex.thinkernewview;

import android.widget.CheckBox;

import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.sylarex.thinkernewview.Started.click;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static com.sylarex.thinkernewview.Started.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AppLockTest {

	/** The lock screen that tapping `id` (the More tab's lock switch or row) opens. */
	private static SafeLockActivity lockScreen(MainActivity main, int id) throws Exception {
		click(main, id);
		// Started.next builds the screen that the tap asked main to start, so the click must come
		// first or there is nothing to follow.
		return Started.next(main);
	}

	/**
	 * Only the view's state is read here; the tests pair it with the stored "isopen" flag so both
	 * must match.
	 */
	private static boolean switchOn(MainActivity main) {
		return ((CheckBox) main.findViewById(R.id.switch_safelock)).isChecked();
	}

	@Test
	public void setChangeAndCloseTheLock() throws Exception {
		MainActivity main = Started.loggedIn("13900000001", "pw");
		// The lock switch and the lock row sit on the More tab, so it is opened before either is
		// tapped.
		click(main, R.id.more);
		SafeLockActivity lock = lockScreen(main, R.id.switch_safelock);
		type(lock, R.id.et_new_key, "1234");
		click(lock, R.id.lock_ok);
		// Main is brought back after the lock screen so the switch shows the lock screen's result
		// before it is read.
		Started.returnTo(main, lock);
		assertTrue(switchOn(main) && GlobalVariable.settings.getBoolean("isopen", false));
		// safe_set (change key) is clickable only while the lock is on; the last assertion shows
		// it turns off again.
		assertTrue(main.findViewById(R.id.safe_set).isClickable());

		lock = lockScreen(main, R.id.safe_set);
		type(lock, R.id.et_old_key, "1234");
		type(lock, R.id.et_new_key, "5678");
		click(lock, R.id.lock_ok);
		assertTrue(lock.isFinishing());
		Started.returnTo(main, lock);

		// With the lock on, the same switch opens the lock screen to close the lock, which takes
		// only the old key.
		lock = lockScreen(main, R.id.switch_safelock);
		type(lock, R.id.et_old_key, "5678");
		click(lock, R.id.lock_ok);
		Started.returnTo(main, lock);
		assertFalse(switchOn(main) || GlobalVariable.settings.getBoolean("isopen", false));
		assertFalse(main.findViewById(R.id.safe_set).isClickable());
	}

	@Test
	public void unlocksAtTheStart() throws Exception {
		// commit writes at once, so the splash already reads the lock as on with key "1234".
		AppHost.app().getSharedPreferences("SylaRexXML", 0).edit().putBoolean("isopen", true).putString("lockKey", "1234").commit();
		SafeLockActivity lock = Started.afterSplash();
		type(lock, R.id.et_old_key, "1234");
		click(lock, R.id.lock_ok);
		assertTrue(lock.isFinishing());
		MainActivity main = Started.next(lock);
		assertTrue(main.findViewById(R.id.more).isShown());
	}

	@Test
	public void wrongKeyIsRefused() throws Exception {
		AppHost.app().getSharedPreferences("SylaRexXML", 0).edit().putBoolean("isopen", true).putString("lockKey", "1234").commit();
		SafeLockActivity lock = Started.afterSplash();
		type(lock, R.id.et_old_key, "4321");
		click(lock, R.id.lock_ok);
		assertEquals(text(R.string.text_lock_key_wrong), toast());
		assertFalse(lock.isFinishing());
	}

	/** Leaving a lock screen puts the switch back: off when setting, on when closing. */
	@Test
	public void leavingTheLockScreensKeepsTheLockAsItWas() throws Exception {
		MainActivity main = Started.loggedIn("13900000002", "pw");
		click(main, R.id.more);
		SafeLockActivity lock = lockScreen(main, R.id.switch_safelock);
		// OK with no new key typed is refused with a toast; finishing the screen then backs out of
		// setting.
		click(lock, R.id.lock_ok);
		assertEquals(text(R.string.text_lock_key_empty), toast());
		lock.finish();
		Started.returnTo(main, lock);
		assertFalse(switchOn(main) || GlobalVariable.settings.getBoolean("isopen", false));

		lock = lockScreen(main, R.id.switch_safelock);
		type(lock, R.id.et_new_key, "1234");
		click(lock, R.id.lock_ok);
		Started.returnTo(main, lock);
		lock = lockScreen(main, R.id.switch_safelock);
		// Backing out of closing leaves the lock on, as the final assertion shows.
		lock.finish();
		Started.returnTo(main, lock);
		assertTrue(switchOn(main) && GlobalVariable.settings.getBoolean("isopen", false));
	}
}
