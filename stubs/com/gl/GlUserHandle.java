// Stand-in for the gateway SDK: the cloud account of the phone: login and logout with a remote session, and
// registering or resetting a password with a verify code (there is no SMS here: the code is logged and kept in
// lastVerifyCode). After a few wrong passwords an account needs the image code the cloud stand-in last showed for it.
package com.gl;

import android.util.Log;

import cloud.CloudServer;

import java.security.SecureRandom;

public class GlUserHandle {
	private static final String TAG = "GlUserHandle";
	private static final int CODE_AFTER_FAILURES = 3;
	/** The verify code made last, readable by tests. */
	public String lastVerifyCode;
	private final Api api;
	private final SecureRandom random = new SecureRandom();
	private GlUserHandleObserver observer;

	GlUserHandle(Api api) {
		this.api = api;
	}

	public void init(GlUserHandleObserver observer) {
		this.observer = observer;
	}

	/**
	 * By password: a new session on success; from the third wrong password in a row the answer is NEED_CODE until
	 * a login brings the right image code. By session (sessionLogin, empty password): the token must be the
	 * stored session in hex, and a refused session ends the phone's login.
	 */
	public void userLogin(LoginInfo info) {
		GlLoginState state;
		String password = api.accounts.passwords.get(info.mUsername);
		byte[] session = api.accounts.sessions.get(info.mUsername);
		int failures = api.accounts.failures.getOrDefault(info.mUsername, 0);
		boolean codeOk = info.mImageCode != null && info.mImageCode.equals(CloudServer.imageCode(info.mUsername));
		if (CloudServer.appTooOld(info.mAppVersion)) {// the cloud no longer accepts this app version
			state = GlLoginState.LG_STATE_APP_MUST_UPDATE;
		} else if (password == null) {
			state = GlLoginState.LG_STATE_USER_NOT_EXIST;
		} else if (info.mSessionLogin) {
			state = session != null && Api.hex(session).equalsIgnoreCase(info.mToken) ? GlLoginState.LG_STATE_OK : GlLoginState.LG_STATE_ERR;
		} else if (failures >= CODE_AFTER_FAILURES && !codeOk) {
			state = GlLoginState.LG_STATE_NEED_CODE;
		} else if (password.equals(info.mPassword)) {
			session = new byte[16];
			random.nextBytes(session);
			api.accounts.sessions.put(info.mUsername, session);
			api.accounts.failures.remove(info.mUsername);
			state = GlLoginState.LG_STATE_OK;
		} else {
			api.accounts.failures.put(info.mUsername, ++failures);
			state = failures >= CODE_AFTER_FAILURES ? GlLoginState.LG_STATE_NEED_CODE : GlLoginState.LG_STATE_ERR;
		}
		if (state == GlLoginState.LG_STATE_OK) {
			api.accounts.curUser = info.mUsername;
		} else if (info.mSessionLogin) {
			api.accounts.curUser = null;
		}
		api.saveAccounts();
		GlUserLoginAckInfo ack = new GlUserLoginAckInfo(state);
		api.answer(() -> observer.onLoginResponse(ack));
	}

	/** Ends the session; without a login the answer is a session error. The flag is the real SDK's and changes nothing here. */
	public void userLogOut(boolean flag) {
		GlUserCmdState state = api.accounts.curUser != null ? GlUserCmdState.USERCMD_STATE_OK : GlUserCmdState.USERCMD_STATE_SESSION_ERR;
		if (api.accounts.curUser != null) {
			api.accounts.sessions.remove(api.accounts.curUser);
			api.accounts.curUser = null;
			api.saveAccounts();
		}
		api.answer(() -> observer.onLogoutResponse(state));
	}

	public byte[] userGetRemoteSession() {
		return api.accounts.curUser != null ? api.accounts.sessions.get(api.accounts.curUser).clone() : null;
	}

	/** Binds a bound host to the logged-in account: 0, or 1 without a login or such a host. */
	public int userBindDev(int devId) {
		return api.accounts.curUser != null && api.host(devId) != null ? 0 : 1;
	}

	/** Makes a six-digit code for the user name (phone number or e-mail), for registering or a password reset. */
	public void userGetVerifyCode(String user) {
		GlUserCmdState state = GlUserCmdState.USERCMD_STATE_ERR;
		if (user != null && !user.isEmpty()) {
			lastVerifyCode = String.format("%06d", random.nextInt(1000000));
			api.accounts.verifyCodes.put(user, lastVerifyCode);
			api.saveAccounts();
			Log.i(TAG, "verify code for " + user + ": " + lastVerifyCode);
			state = GlUserCmdState.USERCMD_STATE_OK;
		}
		GlUserCmdState answer = state;
		api.answer(() -> observer.onGetVerifyCodeResponse(answer));
	}

	/** Creates the account if the name is new, the password not empty and the code the one sent to the name. */
	public void userRegister(String user, String passwd, String verifyCode) {
		boolean ok = !api.accounts.passwords.containsKey(user) && codeMatches(user, verifyCode) && passwd != null && !passwd.isEmpty();
		if (ok) {
			api.accounts.passwords.put(user, passwd);
			api.accounts.verifyCodes.remove(user);
			api.saveAccounts();
		}
		api.answer(() -> observer.onRegisterResponse(state(ok)));
	}

	/** Checks the code sent to an existing account before its password is reset. */
	public void userVerifyPasswdVc(String user, String verifyCode) {
		boolean ok = api.accounts.passwords.containsKey(user) && codeMatches(user, verifyCode);
		api.answer(() -> observer.onVerifyPasswdVcResponse(state(ok)));
	}

	public void userResetPasswd(String user, String verifyCode, String newPasswd) {
		boolean ok = api.accounts.passwords.containsKey(user) && codeMatches(user, verifyCode) && newPasswd != null && !newPasswd.isEmpty();
		if (ok) {
			api.accounts.passwords.put(user, newPasswd);
			api.accounts.verifyCodes.remove(user);
			api.saveAccounts();
		}
		api.answer(() -> observer.onResetPasswdResponse(state(ok)));
	}

	private boolean codeMatches(String user, String verifyCode) {
		return verifyCode != null && verifyCode.equals(api.accounts.verifyCodes.get(user));
	}

	private static GlUserCmdState state(boolean ok) {
		return ok ? GlUserCmdState.USERCMD_STATE_OK : GlUserCmdState.USERCMD_STATE_ERR;
	}
}
