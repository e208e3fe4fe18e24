/*
 * Handles the gateway's account answers. The login answer keeps its full ack in
 * GlobalVariable.mUserData.userLoginAckInfo, and every other answer passes its state through
 * answer(). Each then sends a broadcast with a fixed action name through
 * GlobalVariable.mSmartService for the waiting screen.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;

import com.gl.GlUserCmdState;
import com.gl.GlUserHandleObserver;
import com.gl.GlUserLoginAckInfo;
import com.sylarex.thinkernewview.data.GlobalVariable;

/** Turns the gateway's account answers into GlobalVariable.mUserData and broadcasts. */
public class UserHandle {
	public GlUserHandleObserver glUserHandleObserver = new GlUserHandleObserver() {
		@Override
		public void onLoginResponse(GlUserLoginAckInfo ackInfo) {
			GlobalVariable.mUserData.userLoginAckInfo = ackInfo;
			send("onUserGreekLinkLoginResponse");
		}

		@Override
		public void onLogoutResponse(GlUserCmdState state) {
			answer(state, "onUserGreekLinkLogoutResponse");
		}

		@Override
		public void onGetVerifyCodeResponse(GlUserCmdState state) {
			answer(state, "onGreekLinkUserGetVcResponse");
		}

		@Override
		public void onRegisterResponse(GlUserCmdState state) {
			answer(state, "onGreekLinkUserRegisterResponse");
		}

		@Override
		public void onVerifyPasswdVcResponse(GlUserCmdState state) {
			answer(state, "onGreekLinkUserVerifyPasswdvcResponse");
		}

		@Override
		public void onResetPasswdResponse(GlUserCmdState state) {
			answer(state, "onGreekLinkUserResetPaaswdResponse");
		}
	};

	/** The account commands share one answer field. */
	private static void answer(GlUserCmdState state, String action) {
		// Holds only the latest state, so a screen must read it on its own broadcast before
		// another account answer replaces it; a register answer after a verify-code answer, for
		// example, overwrites it.
		GlobalVariable.mUserData.userOperateCommonState = state;
		send(action);
	}

	private static void send(String action) {
		GlobalVariable.mSmartService.sendBroadcast(new Intent(action));
	}
}
