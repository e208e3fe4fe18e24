// Stand-in for the gateway SDK: a login request, by password or (session login) by the stored session.
package com.gl;

public class LoginInfo {
	final String mUsername;
	final String mPassword;
	final String mImageCode;
	final String mToken;
	final boolean mSessionLogin;
	final String mAppVersion;

	/** The stand-in checks the name and password (and the image code when it asks for one), or the session in token when sessionLogin is set. */
	public LoginInfo(String username, String password, String imageCode, String token, PhoneSystemType systemType,
			int companyType, boolean sessionLogin, String appVersion, String reserve1, String reserve2, String reserve3,
			String reserve4, String fcmToken) {
		mUsername = username;
		mPassword = password;
		mImageCode = imageCode;
		mToken = token;
		mSessionLogin = sessionLogin;
		mAppVersion = appVersion;
	}
}
