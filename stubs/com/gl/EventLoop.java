// Stand-in for the gateway SDK: the loop the SDK answers on (the stand-in always answers on the main looper).
package com.gl;

public interface EventLoop {
}
