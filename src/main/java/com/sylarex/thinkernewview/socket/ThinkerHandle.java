package com.sylarex.thinkernewview.socket;

import com.gl.GlThinkerHandleObserver;

/** Holds the observer for the gateway's host answers (key study results come through RoomsHandle). */
public class ThinkerHandle {
	public GlThinkerHandleObserver glThinkerHandleObserver = new GlThinkerHandleObserver() {
	};
}
