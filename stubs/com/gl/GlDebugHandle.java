// Stand-in for the gateway SDK: the handle for debug reports; the app only registers its observer here.
package com.gl;

public class GlDebugHandle {
	public void init(GlDebugHandleObserver observer) {
	}
}
