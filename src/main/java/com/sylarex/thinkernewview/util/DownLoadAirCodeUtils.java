/*
 * Downloads an air-conditioner IR code library as a database file on a new thread. It reports
 * success or failure to a callback on the thread that created this object. The body is written to
 * a .tmp file beside the target database and renamed over it only when the byte count reaches the
 * reported length, so a broken download leaves the existing library in place. Results travel from
 * the worker thread to mHandler as message codes 2 and 3.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAirCodeUtils {

	private Context context;
	private final int MESSAGE_DOWNIRLIB_SUCCESS = 2;
	private final int MESSAGE_DOWNIRLIB_FAIL = 3;
	private OnDownLoadAirCodeCallBack onDownLoadAirCodeCallBack;

	public DownLoadAirCodeUtils(Context context, OnDownLoadAirCodeCallBack onDownLoadAirCodeCallBack) {
		this.context = context;
		this.onDownLoadAirCodeCallBack = onDownLoadAirCodeCallBack;
	}

	/**
	 * 网络请求空调码库
	 */
	public void downAirCodeThread(int rcCodeKeyFile) {
		// Each call starts its own thread. For code file 7, the runnable posts num=7&md5=123456
		// and writes ir_7.db in the app's database directory.
		DownloadFileRunnable downloadFileRunnable = new DownloadFileRunnable(rcCodeKeyFile, "http://www.vendor.example/smart/down_new_aclib.php");
		Thread thread = new Thread(downloadFileRunnable);
		thread.start();
	}

	class DownloadFileRunnable implements Runnable {
		String filename = null;
		public boolean interceptFlag = false;
		public String downURL;
		int fileNum;

		public DownloadFileRunnable(int file, String url) {
			filename = String.format("ir_%d.db", file);
			downURL = url;
			fileNum = file;
		}

		@Override
		public void run() {
			try {
				File irlibDB = context.getDatabasePath(filename);
				URL url = new URL(downURL);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(3000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				StringBuffer body = new StringBuffer();
				body.append("num").append("=")
						.append(String.format("%d", fileNum)).append("&");
				body.append("md5").append("=").append("123456");

				byte[] bytes = body.toString().getBytes();
				conn.getOutputStream().write(bytes);
				conn.connect();

				InputStream is = conn.getInputStream();
				int length = conn.getContentLength();
				int count = 0;
				String dbPath = irlibDB.getAbsolutePath();
				File dbFile = new File(dbPath + ".tmp");// 下载完整后才替换原库
				FileOutputStream fos = new FileOutputStream(dbFile);
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					} else {
						fos.write(buf, 0, numread);
						count += numread;
					}
				} while (!interceptFlag);
				fos.close();
				is.close();
				// A short read, where count is below getContentLength, or a failed rename is
				// turned into an IOException so it takes the same failure path. When the length is
				// unknown (-1), only the rename decides.
				if (count < length || !dbFile.renameTo(irlibDB)) {
					throw new IOException("incomplete " + dbFile);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
				return;
			}
			mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_SUCCESS);
		}
	}

	/**
	 * A Handler made with no looper binds to the looper of the thread that constructs this object.
	 * Instances must therefore be created on a thread with a looper, usually the main thread, and
	 * the callbacks then run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DOWNIRLIB_SUCCESS:
				if (onDownLoadAirCodeCallBack != null) {
					onDownLoadAirCodeCallBack.onDownLoadSuccess();
				}
				break;
			case MESSAGE_DOWNIRLIB_FAIL:
				if (onDownLoadAirCodeCallBack != null) {
					onDownLoadAirCodeCallBack.onDownLoadFail();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public interface OnDownLoadAirCodeCallBack {
		void onDownLoadSuccess();

		void onDownLoadFail();
	}

}
