/*
 * Posts this app's brand and version to the cloud on a background thread. Back on the UI thread,
 * it shows a dialog with the reported version name when the reply names a download url. The
 * positive button opens that url with ACTION_VIEW, and the cancelable flag given at construction
 * is passed to the dialog's setCancelable.
 */
package com.sylarex.thinkernewview.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ScanLoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the cloud whether a newer app version than this one exists. The reply is JSON: empty when
 * this version is the newest, else {"version":int,"name":String,"url":String}; then a dialog offers
 * to open the download page.
 */
public class ForceUpdateManager {
	private final Context context;
	private final boolean cancelable;

	/** The callers ask on the gateway's "app must update" answer, with both flags false. */
	public ForceUpdateManager(Context context, boolean manual, boolean cancelable) {
		this.context = context;
		this.cancelable = cancelable;
	}

	public void checkUpdate() {
		// The request runs off the UI thread, and onPostExecute receives its result on the UI
		// thread, where the dialog is built.
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					return ScanLoginUtil.post("http://www.vendor.example/thinker/router/app/checkUpdate.php", "corp="
							+ OemUtils.getOemCorp() + "&version=" + GatherUtil.getAppversion(context) + "&sys=1");
				} catch (IOException e) {
					Log.e("ForceUpdateManager", "update check failed: " + e);
					// A failed request becomes {}, which has no url, so no dialog appears.
					return "{}";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// A reply without url, such as {}, shows nothing; text that is not JSON, or a
					// url reply with no name, throws JSONException and is only logged.
					if (obj.has("url")) {
						showUpdateDialog(obj.getString("name"), obj.getString("url"));
					}
				} catch (JSONException e) {
					Log.e("ForceUpdateManager", "bad reply: " + result);
				}
			}
		}.execute("");
	}

	private void showUpdateDialog(String versionName, final String url) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
		builder.setTitle(R.string.text_tip)
				.setMessage(context.getString(R.string.text_update_found, versionName))
				.setCancelable(cancelable)
				.setPositiveButton(R.string.text_goto, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the download page in whichever app handles the url, then closes
						// the dialog.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(DialogType.Common).show();
	}
}
