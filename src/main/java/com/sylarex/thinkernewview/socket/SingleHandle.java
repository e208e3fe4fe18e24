package com.sylarex.thinkernewview.socket;

import com.gl.GlSingleHandleObserver;

/** Holds the observer for the gateway's single-device answers (the app sends no such command, so none arrive). */
public class SingleHandle {
	public GlSingleHandleObserver glSingleHandleObserver = new GlSingleHandleObserver() {
	};
}
