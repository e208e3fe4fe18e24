/*
 * Handles the step after opening the Ezviz login page. From the add-camera guide it asks for a
 * camera's serial and verify code and adds that camera; otherwise it reloads the account's camera
 * list. AddDeviceTask extends GetCamersInfoListTask, so a successful add is followed by the list
 * load in the same background run. After that the code is stored in DataManager and a
 * "SuccessAddDevice" broadcast is sent.
 */
package com.videogo.ui.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qeelink.thksmart.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.videogo.EzvizApplication;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.devicelist.DeviceCategory;

import java.util.List;

/** Ezviz account helpers. */
public class ActivityUtils {

    /**
     * Signs in to the Ezviz account (the SDK's login page); from the add-camera guide
     * (GlobalVariable.isFromAddPage) it then asks for the camera to add, else it loads the account's cameras.
     */
    public static void goToLoginAgain(Activity activity) {
        EzvizApplication.getOpenSDK().openLoginPage();
        if (GlobalVariable.isFromAddPage) {
            askSerial(activity);
        } else {
            new GetCamersInfoListTask(activity).execute();
        }
    }

    /** The serial on the camera's label, then its verify code. */
    private static void askSerial(final Activity activity) {
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle(DeviceCategory.IP_CAMERA.getTextResId()).setMessage(R.string.camera_serial_tip);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The serial is read and trimmed before the dialog is dismissed, and is kept in a
                // final local so the later verify-code callback can use it.
                final String serial = builder.getEditString().trim();
                dialog.dismiss();
                VerifyCodeInput.VerifyCodeInputDialog(activity, new VerifyCodeInput.VerifyCodeInputListener() {
                    @Override
                    public void onInputVerifyCode(String code) {
                        // Serial and code go to the task as typed; the SDK's answer decides the
                        // outcome shown in onPostExecute.
                        new AddDeviceTask(activity, serial, code).execute();
                    }
                }).show();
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

    /** Adds the camera to the account, then loads the account's cameras and tells the add guide it is done. */
    private static class AddDeviceTask extends GetCamersInfoListTask {
        private final Activity activity;
        private final String serial, code;
        /**
         * Set on the worker thread in doInBackground and read in onPostExecute; AsyncTask runs the
         * two in that order.
         */
        private BaseException error;

        AddDeviceTask(Activity activity, String serial, String code) {
            super(activity);
            this.activity = activity;
            this.serial = serial;
            this.code = code;
        }

        @Override
        protected List<EZDeviceInfo> doInBackground(Void... params) {
            try {
                EzvizApplication.getOpenSDK().addDevice(serial, code);
            } catch (BaseException e) {
                error = e;
                // Returning null skips the list load, and onPostExecute then shows a toast without
                // touching the camera list.
                return null;
            }
            return super.doInBackground(params);
        }

        @Override
        protected void onPostExecute(List<EZDeviceInfo> result) {
            if (error != null) {
                // ERROR_VERIFY_CODE gets its own message; every other SDK error gets the general
                // add-failed message.
                ToastUtils.show(activity, error.getErrorCode() == EZConstants.ERROR_VERIFY_CODE
                        ? R.string.text_code_err : R.string.camera_add_fail);
                return;
            }
            // The code is stored only after a successful add, and before the list update and the
            // broadcast, so receivers can already find it.
            DataManager.getInstance().setDeviceSerialVerifyCode(serial, code);
            super.onPostExecute(result);
            activity.sendBroadcast(new Intent("SuccessAddDevice"));
        }
    }
}
