package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.lechange.business.Business;
import com.sylarex.thinkernewview.Activity.LcShareListAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.List;

/** LeChange camera cloud: signs the app's user in by mobile number, lists the account's cameras, binds one. */
public class LeChangeCameraUtils {

	/** isShare: open the LeChange camera list once signed in; getCameras: load the account's cameras. */
	public static void userLogin(Context context, String username, boolean isShare, boolean getCameras) {
		String token = Business.getInstance().userLogin(username);
		Business.getInstance().setToken(token);
		// MainActivity reuses the token for 48 hours.
		GlobalVariable.settings.edit().putString("LeChangeToken", token)
				.putLong("getTokenTime", System.currentTimeMillis()).commit();
		if (isShare) {
			context.startActivity(new Intent(context, LcShareListAty.class));
		}
		if (getCameras) {
			getLeChangeCameras(context);
		}
	}

	public static void getLeChangeCameras(Context context) {
		List<String> serials = Business.getInstance().getDeviceList();
		if (serials != null) {
			GlobalVariable.mDeviceCameraData.leChangeDevs.clear();
			GlobalVariable.mDeviceCameraData.leChangeDevs.addAll(serials);
			context.sendBroadcast(new Intent("refreshLeChengeCamera"));
		}
	}

	/** Asks for the serial on the camera's label and binds the camera to the user's LeChange account. */
	public static void addLeChangeDev(final Context context, boolean isShare) {
		if (TextUtils.isEmpty(Business.getInstance().getToken())) {
			userLogin(context, GlobalVariable.mSmartService.mApi.getCurUsername(), false, false);
		}
		final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
		builder.setTitle(R.string.label_add_lechange).setMessage(R.string.camera_serial_tip);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String serial = builder.getEditString().trim();
				if (serial.isEmpty() || !Business.getInstance().bindDevice(serial)) {
					ToastUtils.show(context, R.string.camera_add_fail);
					return;
				}
				dialog.dismiss();
				getLeChangeCameras(context);
				context.sendBroadcast(new Intent("SuccessAddDevice"));
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create(DialogType.InputDialog).show();
	}
}
