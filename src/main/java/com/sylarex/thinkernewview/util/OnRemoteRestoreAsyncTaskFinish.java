package com.sylarex.thinkernewview.util;

/** Told when a cloud restore or a received share has been unpacked. */
public interface OnRemoteRestoreAsyncTaskFinish {
	void onRemoteRestoreAsyncTaskFinish(int status);
}
