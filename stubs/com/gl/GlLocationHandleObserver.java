// Stand-in for the gateway SDK: receives the location answers (no such command comes from the app, so none arrive).
package com.gl;

public interface GlLocationHandleObserver {
}
