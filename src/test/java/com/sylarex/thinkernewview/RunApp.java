package com.sylarex.thinkernewview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.CloudServer;
import com.gl.RcSubtype;
import com.gl.RoomButtonTypeDefine;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The start: `mvn -B test -Dtest=RunApp`. Launches the app as Android does (launcher activity, stand-ins running,
 * service bound), registers and logs in through the app's own screens, and prints and saves (target/screens/) each
 * screen on the way to the main screen; there the simulated host gets a room with buttons, and the room tab shows it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	private static final String USER = "13800138000", PASSWORD = "secret1";
	private int shot;

	@Test
	public void run() throws Exception {
		// Robolectric reports each broadcast on stderr; leave the screens readable.
		System.setErr(new PrintStream(System.err, true) {
			@Override
			public PrintStream format(String format, Object... args) {
				return format.startsWith("Intent = ") ? this : super.format(format, args);
			}
		});
		CloudServer.start();
		SplansAty splash = AppHost.launch();
		show(splash, "splash");
		AppHost.waitFor(splash::isFinishing, 10);
		AppHost.startService();

		Activity guide = AppHost.follow(splash).get();
		while (!guide.isFinishing()) {
			show(guide, "first-use-guide");
			guide.findViewById(R.id.guide_next).performClick();
		}
		MainActivity main = AppHost.<MainActivity>follow(guide).get();
		AppHost.idle(1000);
		Activity login = AppHost.follow(main).get();
		show(login, "login");

		login.findViewById(R.id.user_protocol_rl).performClick();
		Activity register = AppHost.follow(login).get();
		show(register, "register");
		Started.type(register, R.id.et_account, USER);
		register.findViewById(R.id.btn_get_code).performClick();
		AppHost.idle(500);
		Started.type(register, R.id.et_code, GlobalVariable.mUserHandle.lastVerifyCode);
		Started.type(register, R.id.et_new_password, PASSWORD);
		show(register, "register (filled in)");
		register.findViewById(R.id.btn_submit).performClick();
		AppHost.waitFor(register::isFinishing);

		Started.type(login, R.id.et_username, USER);
		Started.type(login, R.id.et_password, PASSWORD);
		show(login, "login (filled in)");
		login.findViewById(R.id.btn_login).performClick();
		AppHost.waitFor(login::isFinishing);
		Activity configGuide = AppHost.follow(login).get();
		show(configGuide, "config-guide (no host yet)");
		configGuide.onBackPressed();

		AppHost.idle(1000);
		show(main, "main (room tab, no room yet)");

		// The simulated host bound, a room on it and buttons in it, made through the gateway as the app's add screens
		// make them; each add screen's result 1 comes back to the main screen.
		MainScreenTest.bindHost();
		int roomId = RoomTabTest.addRoom("Living room", RoomTabTest.host(1).getDevMd5());
		RoomTabTest.added(main, roomId, RoomButtonTypeDefine.CUSTOM_RC, RcSubtype.RC_SUBTYPE_TV.ordinal(),
				"TV", 0, new byte[16], 1);
		RoomTabTest.added(main, roomId, RoomButtonTypeDefine.CUSTOM_RC,
				RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal(), "Air conditioner", 0, new byte[16], 1);
		RoomTabTest.added(main, roomId, RoomButtonTypeDefine.FEEDBACK_SWITCH, 2, "Wall switch", 3,
				new byte[16], 1);
		RoomTabTest.added(main, roomId, RoomButtonTypeDefine.DOORLOCK, 0, "Door", 2, new byte[16], 1);
		RoomTabTest.added(main, roomId, RoomButtonTypeDefine.KEY, 0, "Light", 0, new byte[16], 1);
		AppHost.idle(1000);
		show(main, "main (room tab: Living room)");
		RoomTabTest.tap(RoomTabTest.page(main), 1);
		show(main, "room tab: air conditioner quick keys");
	}

	/** Prints the screen's visible texts and saves it as target/screens/NN-name.png. */
	private void show(Activity activity, String name) throws Exception {
		AppHost.idle(100);
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		texts(decor, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts
				+ (ShadowToast.getTextOfLatestToast() != null ? "   toast: " + ShadowToast.getTextOfLatestToast() : ""));
		ShadowToast.reset();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot,
				name.replaceAll("\\W+", "-"))))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			TextView tv = (TextView) view;
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				out.append(" [").append(text).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
