package com.sylarex.thinkernewview.socket;

import com.gl.GlLocationHandleObserver;

/** The observer for the gateway's location answers (the app sends no location command, so none arrive). */
public class LocationHandle implements GlLocationHandleObserver {
}
