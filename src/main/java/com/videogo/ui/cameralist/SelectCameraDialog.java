/*
 * Shows a list dialog naming each camera of the device given to setEZDeviceInfo by its camera
 * number, and hands the device and the tapped position to the listener given to
 * setCameraItemClick. Both setters must be called before the dialog is created, since
 * onCreateDialog and the click read the fields without checks.
 */
package com.videogo.ui.cameralist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.qeelink.thksmart.R;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/** Lets the user pick one camera of a device with several. */
public class SelectCameraDialog extends DialogFragment {
    private EZDeviceInfo deviceInfo;
    private CameraItemClick cameraItemClick;

    public interface CameraItemClick {
        void onCameraItemClick(EZDeviceInfo deviceInfo, int cameraIndex);
    }

    public void setEZDeviceInfo(EZDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCameraItemClick(CameraItemClick cameraItemClick) {
        this.cameraItemClick = cameraItemClick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        String[] names = new String[cameras.size()];
        for (int i = 0; i < names.length; i++) {
            // Row i is camera i of getCameraInfoList, so the index passed back fits
            // EZUtils.getCameraInfoFromDevice.
            names[i] = getString(R.string.text_camera_no, cameras.get(i).getCameraNo());
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.text_select_camera)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cameraItemClick.onCameraItemClick(deviceInfo, which);
                    }
                }).create();
    }
}
