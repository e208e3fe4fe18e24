/*
 * Wraps an upload body so that each write into the stream reports the running byte total to an
 * UploadProgressListener.
 */
package com.sylarex.thinkernewview.util;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** An upload body that reports how many bytes have been written so far. */
public class ProgressOutHttpEntity extends HttpEntityWrapper {
	private final UploadProgressListener listener;

	public ProgressOutHttpEntity(HttpEntity entity, UploadProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// The wrapped entity writes its content through this counting stream instead of straight
		// into out.
		super.writeTo(new FilterOutputStream(out) {
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Overriding the array write stops FilterOutputStream from splitting it into
				// single-byte writes, which would call the listener once per byte.
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}
}
