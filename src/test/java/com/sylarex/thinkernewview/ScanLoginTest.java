/*
 * Drives the More tab's scan-login flow: scan opens CaptureActivity from the main screen, types
 * the QR text, confirms, hands the result back and waits for the toast carrying the cloud's
 * answer. Each test compares that toast with the app's success or failure string and asks
 * CloudServer which user, if any, the issued token was bound to.
 */
package com.sylarex.thinkernewview;

import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.videogo.scan.main.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

import static com.sylarex.thinkernewview.Started.click;
import static com.sylarex.thinkernewview.Started.text;
import static com.sylarex.thinkernewview.Started.toast;
import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class ScanLoginTest {

	/** Scans `qr` from the More tab and waits for the toast that tells the cloud's answer. */
	private static void scan(MainActivity main, String qr) throws Exception {
		// Cleared first so the wait below can only end on this scan's toast, not on one left from
		// an earlier step.
		ShadowToast.reset();
		click(main, R.id.rl_scan_login);
		CaptureActivity capture = Started.next(main);
		Started.type(capture, R.id.qr_text, qr);
		click(capture, R.id.qr_ok);
		Started.returnTo(main, capture);
		// Started.toast() gives the string "null" until a toast is shown.
		AppHost.waitFor(() -> !toast().equals("null"));
	}

	@Test
	public void aScannedPageIsLoggedIn() throws Exception {
		MainActivity main = Started.loggedIn("13700000001", "pw");
		click(main, R.id.more);
		String token = CloudServer.newScanToken();
		scan(main, token);
		assertEquals(text(R.string.text_login_success), toast());
		assertEquals("13700000001", CloudServer.scanLoginUser(token));
	}

	/** Without an account the cloud refuses the request; logged in, it answers that it knows no such code. */
	@Test
	public void refusedScansFail() throws Exception {
		MainActivity main = Started.afterSplash();
		// The launch lands on the login screen; its back button leaves the main screen with no
		// account.
		MoreLoginAty login = Started.next(main);
		click(login, R.id.backBtn);
		click(main, R.id.more);
		String token = CloudServer.newScanToken();
		scan(main, token);
		assertEquals(text(R.string.text_login_fail), toast());
		// An empty user means the refused scan bound the token to nobody.
		assertEquals("", CloudServer.scanLoginUser(token));

		click(main, R.id.login);
		login = Started.next(main);
		Started.account("13700000002", "pw");
		Started.logIn(login, "13700000002", "pw");
		// A string CloudServer never issued, so even a logged-in scan fails.
		scan(main, "not-a-token");
		assertEquals(text(R.string.text_login_fail), toast());
	}
}
