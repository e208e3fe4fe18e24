// Stand-in for the gateway SDK: the handle for single devices; the app only registers its observer here.
package com.gl;

public class GlSingleHandle {
	public void init(GlSingleHandleObserver observer) {
	}
}
