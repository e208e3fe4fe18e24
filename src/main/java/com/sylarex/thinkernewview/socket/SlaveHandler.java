/*
 * Stores the slave action and door lock answers in GlobalVariable.mDeviceData and broadcasts an
 * action for each. The FB1 and curtain answers carry nothing and are only broadcast, and state
 * answers are only logged.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.util.Log;

import com.gl.GlDoorlockInfo;
import com.gl.GlSlaveActAckInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveHandleObserver;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.List;

/** Turns the gateway's slave-device answers into GlobalVariable.mDeviceData and broadcasts. */
public class SlaveHandler implements GlSlaveHandleObserver {
	@Override
	public void onSlaveStateResponse(int devId, List<GlSlaveBaseDes> slaves) {
		// the screens ask the slave handle again when they need a state
		for (GlSlaveBaseDes slave : slaves) {
			Log.i("SlaveHandler", "host " + devId + " slave " + slave.getSlaveName() + " online:" + slave.getSlaveOnline());
		}
	}

	@Override
	public void onSlaveActResponse(GlSlaveActAckInfo ackInfo) {
		// Stored before the broadcast, since the receiver reads this field when the action
		// arrives; a newer answer replaces it.
		GlobalVariable.mDeviceData.responseThinkerSlaveActAckInfo = ackInfo;
		send("onThinkerSlaveActionResponse");
	}

	@Override
	public void onDoorlockResponse(GlDoorlockInfo doorlockInfo) {
		GlobalVariable.mDeviceData.glDoorlockInfo = doorlockInfo;
		send("onThinkerControlDoorlockResponse");
	}

	@Override
	public void onFb1ControlResponse() {
		send("onControlFb1Response");
	}

	@Override
	public void onCurtainControlResponse() {
		send("onThinkerCurtainCtrlResponse");
	}

	/**
	 * Each intent carries only its action name, with no extras.
	 */
	private static void send(String action) {
		GlobalVariable.mSmartService.sendBroadcast(new Intent(action));
	}
}
