/*
 * Robolectric tests of SplansAty, the splash screen that runs two server-address lookups against
 * the CloudServer stub and saves host, port and region. It saves them to the "SylaRexXML"
 * preferences and GlobalVariable, then opens the first-use guide or MainActivity. The tests cover
 * a normal start, both lookups failing, lookups that never answer, and how the feedback object
 * combines one failure with two good replies. Tests that stop the stub restart it in finally so
 * that later tests still find it.
 */
package com.sylarex.thinkernewview;

import android.content.SharedPreferences;

import cloud.CloudServer;
import com.sylarex.thinkernewview.Activity.FirstUseGuideAty;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;

import static com.sylarex.thinkernewview.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SplashTest {

	private static SharedPreferences settings() {
		return app().getSharedPreferences("SylaRexXML", 0);
	}

	/** The class of the screen the splash opened once its lookups are done. */
	private static String splashOpens() throws Exception {
		SplansAty splash = AppHost.launch();
		// Waits until the splash finishes itself, which it does only after starting the next
		// screen.
		AppHost.waitFor(splash::isFinishing, 10);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void keepsTheLookedUpAddressAndOpensTheGuideOnFirstStart() throws Exception {
		CloudServer.start();
		// No showFirstGuide flag has been saved yet, so the splash opens the guide.
		assertEquals(FirstUseGuideAty.class.getName(), splashOpens());
		assertEquals("127.0.0.1", settings().getString("IP", null));
		assertEquals(CloudServer.GATEWAY_PORT, settings().getInt("NewserverPort", 0));
		// The region is "cn" or "overseas", depending on which of the two lookups answered first.
		assertTrue(settings().getString("region", "").matches("cn|overseas"));
		assertEquals("127.0.0.1", GlobalVariable.IP);
		assertEquals(CloudServer.GATEWAY_PORT, GlobalVariable.serverPort);
	}

	@Test
	public void bothLookupsFailingKeepsTheSavedAddress() throws Exception {
		// Saved address and port, with the guide already seen, so a splash without lookups should
		// keep them and open MainActivity.
		settings().edit().putString("IP", "192.0.2.7").putInt("NewserverPort", 9100).putBoolean("showFirstGuide", false)
				.commit();
		// With the stub stopped, both lookups fail to connect.
		CloudServer.stop();
		try {
			assertEquals(MainActivity.class.getName(), splashOpens());
		} finally {
			CloudServer.start();
		}
		assertEquals("192.0.2.7", GlobalVariable.IP);
		assertEquals(9100, GlobalVariable.serverPort);
		// Neither lookup returned a region, so none is written.
		assertNull(settings().getString("region", null));
	}

	@Test
	public void lookupsThatDoNotAnswerAreLeftAfterTwoSeconds() throws Exception {
		settings().edit().putString("IP", "192.0.2.7").putBoolean("showFirstGuide", false).commit();
		CloudServer.stop();
		// a server that takes the lookups' connections and never answers
		try (ServerSocket mute = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
			// The socket above holds port 80 and accepts connections but never replies, so the
			// lookups can only end by the splash's cutoff.
			SplansAty splash = AppHost.launch();
			// 2500 ms is past the 2 s after which the splash gives up on the lookups.
			AppHost.idle(2500);
			assertTrue(splash.isFinishing());
			assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			CloudServer.start();
		}
		assertEquals("192.0.2.7", GlobalVariable.IP);
	}

	@Test
	public void aFailureWaitsForTheOtherLookupAndTheFirstGoodReplyWins() {
		// not created, so it runs no lookup of its own
		SplansAty splash = Robolectric.buildActivity(SplansAty.class).get();
		// The activity was never created, so the test sets the preferences the callback writes to.
		GlobalVariable.settings = settings();
		settings().edit().putBoolean("showFirstGuide", false).commit();
		SplansAty.IpResultFeedback replies = splash.new IpResultFeedback();
		// A failure from lookup 0 alone starts nothing; the splash waits for lookup 1.
		replies.getIpCallback(splash.getString(R.string.text_get_share_fail), 0);
		AppHost.idle(1000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		replies.getIpCallback("{\"host\":\"192.0.2.1\",\"port\":7000,\"region\":\"eu\"}", 1);
		replies.getIpCallback("{\"host\":\"192.0.2.2\",\"port\":7001,\"region\":\"us\"}", 0);
		AppHost.idle(1000);
		assertEquals("192.0.2.1", settings().getString("IP", null));
		assertEquals(7000, settings().getInt("NewserverPort", 0));
		assertEquals("eu", settings().getString("region", null));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Only one screen was started for the two good replies.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
