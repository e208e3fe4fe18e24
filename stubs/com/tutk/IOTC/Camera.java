// Stand-in for the TUTK IOTC SDK's camera: there is no P2P network here. The cameras online are the UIDs in
// ONLINE; a session to one of them connects a moment after connect(), a session to any other times out. Each
// registered listener hears every change of the session's state.
package com.tutk.IOTC;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Camera {
	public static final int CONNECTION_STATE_NONE = 0, CONNECTION_STATE_CONNECTING = 1, CONNECTION_STATE_CONNECTED = 2,
			CONNECTION_STATE_TIMEOUT = 6;
	/** The UIDs of the cameras the simulated network has; tests may change it. */
	public static final Set<String> ONLINE = new HashSet<String>(Arrays.asList("TUTKCAM0000000000001"));
	private static final long CONNECT_DELAY = 500;
	private static boolean initialized;
	private final List<IRegisterIOTCListener> listeners = new ArrayList<IRegisterIOTCListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String sessionUID;
	private int state = CONNECTION_STATE_NONE;

	public static void init() {
		initialized = true;
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	public void connect(final String uid) {
		if (!initialized) {
			return;
		}
		sessionUID = uid;
		report(CONNECTION_STATE_CONNECTING);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (uid.equals(sessionUID)) {
					report(ONLINE.contains(uid) ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_TIMEOUT);
				}
			}
		}, CONNECT_DELAY);
	}

	public void disconnect() {
		sessionUID = null;
		report(CONNECTION_STATE_NONE);
	}

	public boolean isSessionConnected() {
		return state == CONNECTION_STATE_CONNECTED;
	}

	private void report(int newState) {
		state = newState;
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(listeners)) {
			listener.receiveSessionInfo(this, newState);
		}
	}
}
