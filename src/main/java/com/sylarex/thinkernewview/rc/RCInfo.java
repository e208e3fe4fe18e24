package com.sylarex.thinkernewview.rc;

/** The remote a key view belongs to (BaseView.rcInfo); the remote screen sets none yet. */
public class RCInfo {
}
