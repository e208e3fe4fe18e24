// Stand-in for the gateway SDK: receives the debug reports (the simulated hosts send none).
package com.gl;

public interface GlDebugHandleObserver {
}
