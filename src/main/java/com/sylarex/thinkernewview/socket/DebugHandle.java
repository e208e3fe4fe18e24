package com.sylarex.thinkernewview.socket;

import com.gl.GlDebugHandleObserver;

/** Holds the observer for the gateway's debug reports (the hosts send none). */
public class DebugHandle {
	public GlDebugHandleObserver glDebugHandleObserver = new GlDebugHandleObserver() {
	};
}
