package com.sylarex.thinkernewview.socket;

import com.gl.GlPlugHandleObserver;

/** Holds the observer for the gateway's Wi-Fi plug answers (the app sends no plug command, so none arrive). */
public class PlugHandle {
	public GlPlugHandleObserver glPlugHandleObserver = new GlPlugHandleObserver() {
	};
}
