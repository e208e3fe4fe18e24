// Stand-in for the gateway SDK: host (thinker) commands: the study mode and sending a ready-made code.
package com.gl;

public class GlThinkerHandle {
	private final Api api;

	GlThinkerHandle(Api api) {
		this.api = api;
	}

	public void thinkerInit(GlThinkerHandleObserver observer) {
	}

	/** Starts the host's last key study again. */
	public void thinkerEnterStudy(int devId) {
		api.roomsHandle.restartStudy(devId);
	}

	/** Stops a key study or smart match the host is waiting on; no answer follows. */
	public void thinkerCancelStudy(int devId) {
		api.roomsHandle.cancelStudy(devId);
	}

	public void thinkerSendButtonCode(int devId, byte[] code, byte cmd) {
		api.send(devId, "code " + cmd, code);
	}
}
