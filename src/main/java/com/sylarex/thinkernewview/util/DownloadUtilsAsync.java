/*
 * Restores data from the cloud. It posts the logged-in user's name and session, and optionally a
 * share target, to a zip endpoint. The reply is saved as syn_cloud.zip in the app's files
 * directory while a horizontal ProgressDialog shows the percentage. Every zip entry is then
 * unpacked into that directory under the entry's own name. shareFlag, set in the constructor,
 * picks between the own-backup and shared-data endpoints and between the two sets of result
 * messages. onPostExecute shows the result as a toast.
 */
package com.sylarex.thinkernewview.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadUtilsAsync extends AsyncTask<String, Integer, String> {
	
	private Context context;
	/**
	 * Initial values only: initUrl, called from both constructors, replaces both of them in every
	 * branch.
	 */
	private String downURL = "http://203.0.113.17:5656/vendor/pushZip.php";
	private String shareDownURL = "http://203.0.113.17:5656/vendor/pushSharedZip.php";

	private boolean interceptFlag = false;
	private String filename;
	private String databasePath;
	private boolean shareFlag = false;
	private String shareusername;
	private OnRemoteRestoreAsyncTaskFinish listener;
	private ProgressDialog progressDialog;

	public DownloadUtilsAsync(Context context) {
		super();
		this.context = context;
		initUrl();
		filename = "syn_cloud.zip";
		databasePath = context.getFilesDir().getAbsolutePath();
	}

	/**
	 * With shareFlag true, username is sent as the target whose shared data is fetched.
	 */
	public DownloadUtilsAsync(Context context, boolean shareFlag, String username) {
		super();
		this.context = context;
		this.shareFlag = shareFlag;
		shareusername = username;
		initUrl();
		filename = "syn_cloud.zip";
		databasePath = context.getFilesDir().getAbsolutePath();
	}

	public void setOnBackupRestoreTaskFinishListener(OnRemoteRestoreAsyncTaskFinish listener) {
		this.listener = listener;
	}

	private void initUrl() {
		// OEM company type of this build
		switch (9) {
			case 0:
				downURL = "http://www.vendor.example/thinker/router/vendor/pushZip.php";
				shareDownURL = "http://www.vendor.example/thinker/router/vendor/pushSharedZip.php";
				break;
			case 1:
				downURL = "http://203.0.113.11:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.11:5656/multi/cloud/pushSharedZip.php";
				break;
			case 27:
				downURL = "http://home.partner.example/multi/cloud/pushZip.php";
				shareDownURL = "http://home.partner.example/multi/cloud/pushSharedZip.php";
				break;
			case 32:
				downURL = "http://203.0.113.18:5656/thinker/pushZip.php";
				shareDownURL = "http://203.0.113.18:5656/cloud/pushSharedZip.php";
				break;
			case 34:
				downURL = "http://203.0.113.12:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.12:5656/multi/cloud/pushSharedZip.php";
				break;
			case 37:
				downURL = "http://203.0.113.13:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.13:5656/multi/cloud/pushSharedZip.php";
				break;
			case 41:
				downURL = "http://203.0.113.14:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.14:5656/multi/cloud/pushSharedZip.php";
				break;
			case 42:
				downURL = "http://203.0.113.15:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.15:5656/multi/cloud/pushSharedZip.php";
				break;
			case 45:
				downURL = "http://203.0.113.16:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.16:5656/multi/cloud/pushSharedZip.php";
				break;
			case 51:
				downURL = "http://203.0.113.19:5656/multi/cloud/pushZip.php";
				shareDownURL = "http://203.0.113.19:5656/multi/cloud/pushSharedZip.php";
				break;
			default:
				downURL = "http://www.vendor.example/thinker/router/cloud/pushZip.php";
				shareDownURL = "http://www.vendor.example/thinker/router/cloud/pushSharedZip.php";
				break;
		}
	}

	@Override
	protected void onPreExecute() {
		// Built on the UI thread before doInBackground starts, and used later by onProgressUpdate
		// and onPostExecute. The context must therefore be able to host a dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context.getResources().getString(R.string.text_remote_retore_progress));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		super.onPreExecute();
	}

	/**
	 * Scans databasePath for files whose names start with gl_db. minLen is the directory length
	 * plus one for the separator plus the five letters of gl_db. For example, with directory
	 * /data/files (11 characters), minLen is 17, and for /data/files/gl_db1 the substring from 12
	 * to 17 is gl_db.
	 */
	public void cleanFiles() {

		String extension = "gl_db";
		// 给定的目录
		File sourcePath = new File(databasePath);
		File[] arrFile = sourcePath.listFiles();
		int minLen = databasePath.length() + extension.length() + 1;
		for (int i = 0; i < arrFile.length; i++) {
			File f = arrFile[i];
			if (f.isFile() && f.getPath().length() >= minLen) {

				String path = f.getPath().substring(
						databasePath.length() + 1, minLen).trim();
				if (path.equals(extension)) {
					String fileName = f.getName();
					// 正则表达式
					Pattern pattern = Pattern.compile("^gl_db.*");
					Matcher matcher = pattern.matcher(fileName);
					if (matcher.matches()) {

					}
				}

			}
		}
	}


	@Override
	protected String doInBackground(String... params) {
		// The zip is always written to syn_cloud.zip in the files directory, overwriting any
		// earlier download.
		File zipFile = context.getFileStreamPath(filename);
		try {
			URL url;
			if (shareFlag) {
				url = new URL(shareDownURL);
			} else {
				url = new URL(downURL);
			}

			Log.e("DownLoad", " path:" + url.getPath());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(3000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			StringBuffer body = new StringBuffer();
			// Checked after the connection is opened but before anything is sent. Without a login,
			// the task ends with the restore-failure text even when shareFlag is set.
			if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
				return context.getResources().getString(R.string.text_remote_restore_fail);
			}
			String username = GlobalVariable.mSmartService.mApi.getCurUsername();// 现在登录用户的用户名
			String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());// 登录凭证
			body.append("username").append("=").append(String.format(username))
					.append("&");
			body.append("session").append("=").append(session);

			// OEM company type of this build
			switch (9) {
				case 0:
				case 32:
					break;
				default:
					String corp = OemUtils.getOemCorp();
					body.append("&").append("corp").append("=").append(corp);
					break;
			}

			if (shareFlag) {
				body.append("&").append("target").append("=").append(String.format(shareusername));
			}

			byte[] bytes = body.toString().getBytes();
			conn.getOutputStream().write(bytes);
			conn.connect();

			int percent = 0;
			int length = conn.getContentLength();// zipFile长度
			int upCount = 0;
			InputStream is = conn.getInputStream();
			String zipPath = zipFile.getAbsolutePath();// zip文件
			File outFile = new File(zipPath);
			FileOutputStream fos = new FileOutputStream(outFile);
			byte buf[] = new byte[1024];

			do {
				int numread = is.read(buf);
				upCount += numread;
				// Percent is the running byte count over the content length. For example, 512000
				// of 1024000 bytes gives (int)(0.5 * 100) = 50.
				percent = (int) (((float) upCount / length) * 100);
				// 更新进度
				publishProgress(percent);
				if (numread <= 0) {
					break;
				} else {
					fos.write(buf, 0, numread);
				}
			} while (!interceptFlag);

			fos.close();
			is.close();

			if (zipFile.exists()) {
				cleanFiles();
				
				try {
					// Each entry is written through getFileStreamPath(entryName), so it lands
					// directly in the files directory and replaces any file of the same name. The
					// success text is returned only if every entry is copied without an
					// IOException.
					ZipFile zFile = new ZipFile(zipFile.getAbsoluteFile()); // 首先创建ZipFile指向磁盘上的.zip文件
					Enumeration<? extends ZipEntry> entries = zFile.entries(); // 得到zip文件中每个条目

					while (entries.hasMoreElements()) {
						ZipEntry zipEntry = entries.nextElement();
						String entryName = zipEntry.getName();// 得到zip条目名称

						File f = context.getFileStreamPath(entryName);
						InputStream in = zFile.getInputStream(zipEntry); // 得到当前条目的输入流
						FileOutputStream out = new FileOutputStream(f);

						byte[] by = new byte[1024];
						int c;
						while ((c = in.read(by)) != -1) {// 输出字节流
							out.write(by, 0, c);
						}
						out.flush();
					}

					
					if (shareFlag) {
						return context.getResources().getString(R.string.text_get_share_succ);
					} else {
						return context.getResources().getString(R.string.text_remote_restore_success);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after a caught IOException or MalformedURLException, or when the zip file does
		// not exist.
		if (shareFlag) {
			return context.getResources().getString(R.string.text_get_share_fail);
		} else {
			return context.getResources().getString(R.string.text_remote_restore_fail);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the percent passed to publishProgress in doInBackground.
		progressDialog.setProgress(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		ToastUtils.show(context, result);
		progressDialog.dismiss();
		// The listener is called with 0 only when the result text equals one of the two success
		// strings. Any other result just shows the toast.
		if (listener != null && (result.equals(context.getResources().getString(R.string.text_remote_restore_success)) || result.equals(context.getResources().getString(R.string.text_get_share_succ)))) {
			listener.onRemoteRestoreAsyncTaskFinish(0);
		}
		super.onPostExecute(result);
	}
	
}
