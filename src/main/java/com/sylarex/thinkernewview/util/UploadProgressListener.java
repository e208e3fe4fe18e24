/*
 * Receives the running total of bytes written, not each write's size.
 */
package com.sylarex.thinkernewview.util;

public interface UploadProgressListener {
	void transferred(long transferredBytes);
}
