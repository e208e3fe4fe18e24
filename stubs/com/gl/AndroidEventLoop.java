// Stand-in for the gateway SDK: the Android main-thread event loop.
package com.gl;

public class AndroidEventLoop implements EventLoop {
}
