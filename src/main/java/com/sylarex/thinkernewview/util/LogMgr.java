/*
 * Holds one shared logger; e only writes to logcat, while eSaveLocal logs the exception, then
 * appends the date and its stack trace to the file, one entry per call.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/** Error log: to logcat, and with eSaveLocal also appended to files/error.log. */
public class LogMgr {
	private static final LogMgr INSTANCE = new LogMgr();

	public static LogMgr getInstance() {
		return INSTANCE;
	}

	public void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public synchronized void eSaveLocal(Exception e, Context context) {
		Log.e("LogMgr", "error", e);
		try {
			// Append mode (true) keeps earlier entries, and the synchronized method keeps entries
			// from two threads from mixing.
			PrintWriter out = new PrintWriter(new FileWriter(context.getFileStreamPath("error.log"), true));
			out.println(new Date());
			e.printStackTrace(out);
			out.close();
		} catch (IOException io) {
			Log.e("LogMgr", "cannot write error.log", io);
		}
	}
}
