package com.sylarex.thinkernewview;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sylarex.thinkernewview.socket.SmartService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part that Robolectric leaves out: launching, following started screens, the service. */
public class AppHost {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The manifest's launcher activity, started as the launcher does. */
	public static SplansAty launch() throws Exception {
		// FileProvider keeps the storage roots of the first app it served in a static cache; each test's app has its own.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return Robolectric.buildActivity(SplansAty.class, intent).setup().get();
	}

	/** Creates SmartService and hands its binder to whoever binds it. */
	public static SmartService startService() {
		SmartService service = Robolectric.buildService(SmartService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), SmartService.class),
				service.onBind(new Intent(app(), SmartService.class)));
		return service;
	}

	/** Starts the activity that `from` asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app()).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		try {
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, its delayed tasks and background answers, until `done` or 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, 100);
	}

	/** As waitFor, with app time running at most step ms per 10 ms (10: no faster than the real network). */
	public static void waitFor(Callable<Boolean> done, long step) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Lets `ms` of app time pass on the main looper. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}
}
