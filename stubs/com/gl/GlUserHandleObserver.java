// Stand-in for the gateway SDK: receives the account answers.
package com.gl;

public interface GlUserHandleObserver {
	void onLoginResponse(GlUserLoginAckInfo ackInfo);

	void onLogoutResponse(GlUserCmdState state);

	void onGetVerifyCodeResponse(GlUserCmdState state);

	void onRegisterResponse(GlUserCmdState state);

	void onVerifyPasswdVcResponse(GlUserCmdState state);

	void onResetPasswdResponse(GlUserCmdState state);
}
