// Stand-in for the gateway SDK: receives the host (thinker) answers; study results go to the rooms observer, and sending a code has no answer.
package com.gl;

public interface GlThinkerHandleObserver {
}
