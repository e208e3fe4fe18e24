/*
 * Loads the account's devices off the main thread with getDeviceList(0, 20). Then, on the main
 * thread, it replaces the contents of the shared ezvizDevs list with them.
 * ActivityUtils.AddDeviceTask extends it to add a camera first.
 */
package com.videogo.ui.util;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.videogo.EzvizApplication;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/** Loads the Ezviz account's cameras into GlobalVariable.mDeviceCameraData.ezvizDevs. */
public class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {

    public GetCamersInfoListTask(Context context) {
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(Void... params) {
        try {
            return EzvizApplication.getOpenSDK().getDeviceList(0, 20);
        } catch (BaseException e) {
            e.printStackTrace();
            // null marks a failed load, so onPostExecute leaves the old list as it is.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> result) {
        // a failed load keeps the cameras known so far
        if (result != null) {
            GlobalVariable.mDeviceCameraData.ezvizDevs.clear();
            GlobalVariable.mDeviceCameraData.ezvizDevs.addAll(result);
        }
    }
}
