package com.sylarex.thinkernewview.camera;

import com.tutk.IOTC.Camera;

/**
 * A TUTK camera known to the app by its UID. The SDK is started once with the inherited static
 * init(); a session is opened with connect(getUID()).
 */
public class MyCamera extends Camera {

	private final String mUID;

	public MyCamera(String uid) {
		mUID = uid;
	}

	public String getUID() {
		return mUID;
	}
}
