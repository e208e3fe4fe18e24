package com.sylarex.thinkernewview.util;

/** Told when a cloud backup has been sent. */
public interface OnRemoteBackupAsyncTaskFinish {
	void onRemoteBackupAsyncTaskFinish(int status);
}
