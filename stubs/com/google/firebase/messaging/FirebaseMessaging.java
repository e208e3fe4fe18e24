// Stand-in for Firebase Cloud Messaging: there is no push service here.
package com.google.firebase.messaging;

public class FirebaseMessaging {
	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public void setAutoInitEnabled(boolean enable) {
	}
}
