/*
 * Tests cover logging in, logging out, registering, resetting a password and leaving the app. Each
 * starts from the main screen after the splash and uses Started.next to build the activity the
 * previous screen started. Started.account sets up an account with a password, and logIn fills the
 * form and submits it. Success shows as the login screen finishing, and refusal as a toast while
 * the screen stays open.
 */
package com.sylarex.thinkernewview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.ForgetPWDAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.MoreRegisterAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DeviceUuidFactory;

import org.junit.Test;
import org.junit.runner.RunWith;

import cloud.CloudServer;

import static com.sylarex.thinkernewview.Started.click;
import static com.sylarex.thinkernewview.Started.logIn;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static com.sylarex.thinkernewview.Started.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LoginTest {

	/**
	 * Reads the account name on the More tab; it is empty after logout.
	 */
	private static String username(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tv_username)).getText().toString();
	}

	@Test
	public void logsInAndTheMoreTabShowsTheAccount() throws Exception {
		MainActivity main = Started.afterSplash();
		MoreLoginAty login = Started.next(main);
		Started.account("13800000001", "pw1");
		logIn(login, "13800000001", "pw1");
		assertTrue(login.isFinishing());
		assertFalse(main.isFinishing());
		click(main, R.id.more);
		assertEquals("13800000001", username(main));
	}

	@Test
	public void theLoginRowShowsTheIdentityLogsOutAndRemembersThePassword() throws Exception {
		MainActivity main = Started.afterSplash();
		MoreLoginAty login = Started.next(main);
		Started.account("user@example.com", "pw2");
		((CheckBox) login.findViewById(R.id.checkBox_remember_pass)).setChecked(true);
		logIn(login, "user@example.com", "pw2");
		click(main, R.id.more);
		click(main, R.id.login);
		login = Started.next(main);
		// While logged in, the login screen hides the input fields and shows the device UUID from
		// DeviceUuidFactory.
		TextView identity = (TextView) login.findViewById(R.id.text_identify);
		assertEquals(View.VISIBLE, identity.getVisibility());
		assertEquals(new DeviceUuidFactory(login).getUuid(), identity.getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.layout_input).getVisibility());

		// Logging out brings back the input fields, hides the logout button and clears the name on
		// the More tab.
		click(login, R.id.btn_logout);
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_input).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.btn_logout).getVisibility());
		assertEquals("", username(main));
		click(login, R.id.backBtn);
		click(main, R.id.login);
		login = Started.next(main);
		assertEquals("pw2", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void wrongPasswordsBringTheImageCode() throws Exception {
		MoreLoginAty login = Started.next(Started.afterSplash());
		Started.account("13800000003", "pw3");
		// Three wrong passwords in a row make the gateway demand an image code.
		for (int i = 0; i < 3; i++) {
			logIn(login, "13800000003", "bad");
		}
		assertEquals(text(R.string.text_user_login_needcode), toast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_imgcode).getVisibility());
		ImageView picture = (ImageView) login.findViewById(R.id.iv_imgcode);
		// The code picture loads in the background, so the test waits for it.
		AppHost.waitFor(() -> picture.getDrawable() != null);

		// the right password alone is not enough now, and a wrong code shows a new picture
		Drawable first = picture.getDrawable();
		type(login, R.id.et_imgcode, "x");
		logIn(login, "13800000003", "pw3");
		AppHost.waitFor(() -> picture.getDrawable() != first);
		assertFalse(login.isFinishing());

		// CloudServer.imageCode gives the code currently shown for the account; with it and the
		// right password the login succeeds.
		type(login, R.id.et_imgcode, CloudServer.imageCode("13800000003"));
		logIn(login, "13800000003", "pw3");
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		MoreLoginAty login = Started.next(Started.afterSplash());
		logIn(login, "", "pw");
		assertEquals(text(R.string.text_no_phonemail_desc), toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		MoreLoginAty login = Started.next(Started.afterSplash());
		Started.account("13800000004", "pw4");
		logIn(login, "13800000004", "pw5");
		assertEquals(text(R.string.text_user_login_err), toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aRegisteredAccountLogsIn() throws Exception {
		MoreLoginAty login = Started.next(Started.afterSplash());
		// The agreement row opens the register screen.
		click(login, R.id.user_protocol_rl);
		MoreRegisterAty register = Started.next(login);
		type(register, R.id.et_account, "13800000005");
		click(register, R.id.btn_get_code);
		assertEquals(text(R.string.text_vc_sent), toast());
		// The code is taken from the user handle's lastVerifyCode, the last one the gateway sent.
		type(register, R.id.et_code, GlobalVariable.mUserHandle.lastVerifyCode);
		type(register, R.id.et_new_password, "pw5");
		click(register, R.id.btn_submit);
		assertTrue(register.isFinishing());
		logIn(login, "13800000005", "pw5");
		assertTrue(login.isFinishing());
	}

	@Test
	public void aResetPasswordLogsIn() throws Exception {
		MoreLoginAty login = Started.next(Started.afterSplash());
		Started.account("13800000006", "old");
		click(login, R.id.forget_passwd);
		ForgetPWDAty reset = Started.next(login);
		type(reset, R.id.et_account, "13800000006");
		click(reset, R.id.btn_get_code);
		type(reset, R.id.et_code, GlobalVariable.mUserHandle.lastVerifyCode);
		type(reset, R.id.et_new_password, "new");
		click(reset, R.id.btn_submit);
		assertTrue(reset.isFinishing());
		logIn(login, "13800000006", "new");
		assertTrue(login.isFinishing());
	}

	/** The gateway refuses a taken name and a wrong code; the screens stay and say so. */
	@Test
	public void takenNamesAndWrongCodesAreRefused() throws Exception {
		MoreLoginAty login = Started.next(Started.afterSplash());
		Started.account("13800000007", "pw7");
		click(login, R.id.user_protocol_rl);
		MoreRegisterAty register = Started.next(login);
		type(register, R.id.et_account, "13800000007");
		click(register, R.id.btn_get_code);
		type(register, R.id.et_code, GlobalVariable.mUserHandle.lastVerifyCode);
		type(register, R.id.et_new_password, "other");
		click(register, R.id.btn_submit);
		// The name already has an account, so registering is refused and the screen stays open.
		assertEquals(text(R.string.text_account_op_fail), toast());
		assertFalse(register.isFinishing());
		// The register screen is closed so the login screen can start the reset screen next.
		register.finish();

		click(login, R.id.forget_passwd);
		ForgetPWDAty reset = Started.next(login);
		type(reset, R.id.et_account, "13800000007");
		// The code is chosen to differ from the last one sent, so it is always wrong: if the last
		// code was 000000, 111111 is typed.
		type(reset, R.id.et_code, "000000".equals(GlobalVariable.mUserHandle.lastVerifyCode) ? "111111" : "000000");
		type(reset, R.id.et_new_password, "other");
		click(reset, R.id.btn_submit);
		assertEquals(text(R.string.text_code_err), toast());
		assertFalse(reset.isFinishing());
		// Both refusals left the original password in place.
		logIn(login, "13800000007", "pw7");
		assertTrue(login.isFinishing());
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		MainActivity main = Started.afterSplash();
		MoreLoginAty login = Started.next(main);
		// The first back only shows a toast. The second finishes both the login and the main
		// screen.
		Started.back(login);
		assertEquals(text(R.string.text_click_once_more), toast());
		assertFalse(login.isFinishing());
		Started.back(login);
		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
	}
}
