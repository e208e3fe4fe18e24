// Stands in for the Ezviz SDK (EZOpenSDK): there is no Ezviz cloud here, so accounts, cameras,
// messages and recordings are empty; each device serial has one stand-in storage card.
package com.videogo.openapi;

import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    private final Map<String, List<EZStorageStatus>> storages = new HashMap<String, List<EZStorageStatus>>();

    /** The login page is a page of the Ezviz cloud, which is not here. */
    public void openLoginPage() {
        Log.e(TAG, "openLoginPage: no Ezviz cloud");
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        return new ArrayList<EZDeviceInfo>();
    }

    public List<EZAlarmInfo> getAlarmList(String deviceSerial) throws BaseException {
        return new ArrayList<EZAlarmInfo>();
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
            Calendar startTime, Calendar endTime) throws BaseException {
        return new ArrayList<EZDeviceRecordFile>();
    }

    public synchronized List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        List<EZStorageStatus> list = storages.get(deviceSerial);
        if (list == null) {
            list = new ArrayList<EZStorageStatus>();
            list.add(new EZStorageStatus("SD", 0, 0));
            storages.put(deviceSerial, list);
        }
        return list;
    }

    /** Formatting leaves the card in the normal state (0). */
    public synchronized boolean formatStorage(String deviceSerial, int index) throws BaseException {
        for (EZStorageStatus storage : getStorageStatus(deviceSerial)) {
            if (storage.getIndex() == index) {
                storage.setStatus(0);
                return true;
            }
        }
        return false;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer();
    }

    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        Log.e(TAG, "setVideoLevel " + deviceSerial + "/" + cameraNo + ": " + videoLevel);
    }

    public void controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
            EZConstants.EZPTZAction action, int speed) throws BaseException {
        Log.e(TAG, "controlPTZ " + deviceSerial + "/" + cameraNo + ": " + command + " " + action);
    }
}
