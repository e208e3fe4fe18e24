/*
 * Receives the gateway's scene answers through one observer. Each handler copies the answer's data
 * into the shared GlobalVariable.mMacroCallBack, then broadcasts a bare action name through the
 * running SmartService. Screens that listen for that action read the callback fields, so every
 * handler stores before it sends. A later answer of the same kind overwrites the earlier one.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.util.Log;

import com.gl.GlGlobalMacroActionAckInfo;
import com.gl.GlMacroActAckInfo;
import com.gl.GlMacroActionActAckInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroHandleObserver;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;

/** Turns the gateway's scene answers into GlobalVariable.mMacroCallBack and the broadcasts the scene editors wait for. */
public class MacroHandle {
	public GlMacroHandleObserver glMacroHandleObserver = new GlMacroHandleObserver() {
		@Override
		public void onMacroListGetResponse(int devId, byte[] macroIds) {
			Log.i("MacroHandle", "host " + devId + " holds " + macroIds.length + " scenes");
			// The id array stays in the callback until the next list answer, while devId is also
			// rewritten by the action list answer.
			GlobalVariable.mMacroCallBack.devId = devId;
			GlobalVariable.mMacroCallBack.macroIdList = macroIds;
			send("onMacroListGetResponse");
		}

		@Override
		public void onMacroActResponse(GlMacroActAckInfo ackInfo) {
			GlobalVariable.mMacroCallBack.glMacroActAckInfo = ackInfo;
			send("onMacroActResponse");
		}

		@Override
		public void onMacroActionAddResponse(GlMacroActionActAckInfo ackInfo) {
			GlobalVariable.mMacroCallBack.glMacroActionActAckInfo = ackInfo;
			send("SCENE_ACTION_ADD");
		}

		@Override
		public void onMacroActionDelResponse(GlMacroActionActAckInfo ackInfo) {
			GlobalVariable.mMacroCallBack.glMacroActionActAckInfo = ackInfo;
			send("SCENE_ACTION_DELETE");
		}

		@Override
		public void onMacroActionListGetResponse(int devId, ArrayList<GlMacroActionInfo> actions) {
			GlobalVariable.mMacroCallBack.devId = devId;
			GlobalVariable.mMacroCallBack.glMacroActionInfoList = actions;
			send("onMacroActionListGetResponse");
		}

		@Override
		public void onGlobalMacroActionAddResponse(GlGlobalMacroActionAckInfo ackInfo) {
			// GlobleEditActionAty waits for GL_NORMAL_ACTION_ADD, while CommonAddExecuteAty and
			// SceneEditActionAty wait for SCENE_ACTION_ADD after a global add, so both are filled
			// and sent.
			GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo = ackInfo;
			// Wraps only the global add's ack state in a scene-level ack, so screens reading
			// glMacroActionActAckInfo see this result too.
			GlobalVariable.mMacroCallBack.glMacroActionActAckInfo = new GlMacroActionActAckInfo(ackInfo.getAckState());
			send("GL_NORMAL_ACTION_ADD");
			send("SCENE_ACTION_ADD");
		}

		@Override
		public void onGlobalMacroActionDelResponse(GlGlobalMacroActionAckInfo ackInfo) {
			GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo = ackInfo;
			send("GL_NORMAL_ACTION_DELETE");
		}
	};

	/**
	 * The intent has no extras, and GlobalVariable.mSmartService must be set before any answer
	 * arrives.
	 */
	private static void send(String action) {
		GlobalVariable.mSmartService.sendBroadcast(new Intent(action));
	}
}
