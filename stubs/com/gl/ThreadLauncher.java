// Stand-in for the gateway SDK: starts the SDK's worker threads (the stand-in needs none).
package com.gl;

public interface ThreadLauncher {
}
