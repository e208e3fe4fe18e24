// Stand-in for the TUTK IOTC SDK's camera: there is no P2P network here, so a session is the UID it was opened with.
package com.tutk.IOTC;

public class Camera {
	private static boolean initialized;
	private String sessionUID;

	public static void init() {
		initialized = true;
	}

	public void connect(String uid) {
		if (initialized) {
			sessionUID = uid;
		}
	}

	public void disconnect() {
		sessionUID = null;
	}

	public boolean isSessionConnected() {
		return sessionUID != null;
	}
}
