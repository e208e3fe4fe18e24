// Stand-in for the gateway SDK: the handle for locations; the app only registers its observer here.
package com.gl;

public class GlLocationHandle {
	public void init(GlLocationHandleObserver observer) {
	}
}
