package com.sylarex.thinkernewview;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sylarex.thinkernewview.data.GlobalVariable;

import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's start up to the screen after the splash, and the steps the account tests share. */
class Started {

	/** SplansAty as launched on a start after the first one (guide seen), finished, and the service the host binds. */
	static SplansAty splash() throws Exception {
		CloudServer.start();
		AppHost.app().getSharedPreferences("SylaRexXML", 0).edit().putBoolean("showFirstGuide", false).commit();
		SplansAty splash = AppHost.launch();
		// its server lookups answer in real time, and it gives up on them after 2 s of app time
		AppHost.waitFor(splash::isFinishing, 10);
		AppHost.startService();
		return splash;
	}

	/** The screen the splash opens. */
	static <T extends Activity> T afterSplash() throws Exception {
		return AppHost.<T>follow(splash()).get();
	}

	/** The screen `from` opened after its answers came in. */
	static <T extends Activity> T next(Activity from) throws Exception {
		AppHost.idle(300);
		return AppHost.<T>follow(from).get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** A tap, and the gateway's answer to it. */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppHost.idle(300);
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(300);
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static String text(int id) {
		return AppHost.app().getString(id);
	}

	/** An account at the vendor, made as the register screen makes it. */
	static void account(String user, String password) {
		GlobalVariable.mUserHandle.userGetVerifyCode(user);
		GlobalVariable.mUserHandle.userRegister(user, password, GlobalVariable.mUserHandle.lastVerifyCode);
		AppHost.idle(300);
	}

	/** From the start: logged in on the login screen the main screen opened; returns the main screen. */
	static MainActivity loggedIn(String user, String password) throws Exception {
		MainActivity main = afterSplash();
		Activity login = next(main);
		account(user, password);
		logIn(login, user, password);
		return main;
	}

	static void logIn(Activity login, String user, String password) {
		type(login, R.id.et_username, user);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
	}

	/** Delivers the result a finished screen set to the screen that started it. */
	static void returnTo(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(300);
	}
}
