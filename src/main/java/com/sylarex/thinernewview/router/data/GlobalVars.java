package com.sylarex.thinernewview.router.data;

/** State of the remote-control screens. */
public class GlobalVars {
    /** Height of the title bar, in dp. */
    public static int HEAD_HEIGHT_DP = 48;
    public static int STATUS_HEIGHT;
    public static int REALSCREEN_HEIGHT;
    public static int ACTIVITY;
    public static int COMPONENT_FONT_SIZE;
    /** The key being learnt takes a combination code rather than a plain IR code. */
    public static boolean isMacroMatch;
    /** The router host whose attached devices the remote screens list; none attached yet. */
    public static RouterHostData currentHost = new RouterHostData();
}
