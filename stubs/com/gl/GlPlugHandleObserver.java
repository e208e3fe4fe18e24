// Stand-in for the gateway SDK: receives the Wi-Fi plug answers (plugs send none back).
package com.gl;

public interface GlPlugHandleObserver {
}
