// Stands in for the Ezviz SDK (EZOpenSDK). There is no Ezviz cloud here: the cameras that exist are the
// simulated ones in DEVICES, and the login page signs in at once. The account holds the cameras added to it
// with the verify code on their label; each camera keeps its video levels, storage cards, alarms and the
// recordings on its card, and formatting a card empties it.
package com.videogo.openapi;

import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";

    /** A camera device on the simulated network. */
    public static class Device {
        final String serial, verifyCode;
        final boolean encrypted;
        final EZConstants.EZVideoLevel[] levels;
        final List<EZStorageStatus> storages = new ArrayList<EZStorageStatus>();
        /** What the camera reported and recorded; tests may add to them. */
        public final List<EZAlarmInfo> alarms = new ArrayList<EZAlarmInfo>();
        public final List<EZDeviceRecordFile> records = new ArrayList<EZDeviceRecordFile>();

        /** cardStatus: 0 normal, 1 error, 2 needs formatting. */
        public Device(String serial, String verifyCode, int cameras, boolean encrypted, int cardStatus) {
            this.serial = serial;
            this.verifyCode = verifyCode;
            this.encrypted = encrypted;
            levels = new EZConstants.EZVideoLevel[cameras];
            java.util.Arrays.fill(levels, EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
            storages.add(new EZStorageStatus("SD", 0, cardStatus));
        }

        EZDeviceInfo info() {
            List<EZCameraInfo> cameras = new ArrayList<EZCameraInfo>();
            for (int i = 0; i < levels.length; i++) {
                cameras.add(new EZCameraInfo(serial, i + 1, levels[i]));
            }
            return new EZDeviceInfo(serial, encrypted ? 1 : 0, cameras);
        }
    }

    /** The cameras that exist, by serial: an encrypted camera and a two-camera recorder whose card needs formatting. */
    public static final Map<String, Device> DEVICES = new LinkedHashMap<String, Device>();

    static {
        DEVICES.put("C10000001", new Device("C10000001", "ABCDEF", 1, true, 0));
        DEVICES.put("N20000002", new Device("N20000002", "GHIJKL", 2, false, 2));
    }

    private boolean signedIn;
    private final List<Device> account = new ArrayList<Device>();

    /** There is no login page here: the account signs in at once. */
    public synchronized void openLoginPage() {
        signedIn = true;
        Log.i(TAG, "signed in");
    }

    public synchronized void logout() {
        signedIn = false;
    }

    /** The account's camera, or an error when signed out or when the account has none with that serial. */
    synchronized Device device(String deviceSerial) throws BaseException {
        if (!signedIn) {
            throw new BaseException("not signed in");
        }
        for (Device device : account) {
            if (device.serial.equals(deviceSerial)) {
                return device;
            }
        }
        throw new BaseException("no device " + deviceSerial);
    }

    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        if (!signedIn) {
            throw new BaseException("not signed in");
        }
        List<EZDeviceInfo> list = new ArrayList<EZDeviceInfo>();
        for (int i = pageIndex * pageSize; i < account.size() && i < (pageIndex + 1) * pageSize; i++) {
            list.add(account.get(i).info());
        }
        return list;
    }

    /** Adds an existing camera to the account; the code must be the one on its label. */
    public synchronized void addDevice(String deviceSerial, String verifyCode) throws BaseException {
        Device device = DEVICES.get(deviceSerial);
        if (!signedIn || device == null || account.contains(device)) {
            throw new BaseException(signedIn ? "cannot add " + deviceSerial : "not signed in");
        }
        if (!device.verifyCode.equals(verifyCode)) {
            throw new BaseException("wrong verify code", EZConstants.ERROR_VERIFY_CODE);
        }
        account.add(device);
    }

    public synchronized List<EZAlarmInfo> getAlarmList(String deviceSerial) throws BaseException {
        return new ArrayList<EZAlarmInfo>(device(deviceSerial).alarms);
    }

    public synchronized List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
            Calendar startTime, Calendar endTime) throws BaseException {
        List<EZDeviceRecordFile> list = new ArrayList<EZDeviceRecordFile>();
        for (EZDeviceRecordFile file : device(deviceSerial).records) {
            if (file.getStopTime().after(startTime) && file.getStartTime().before(endTime)) {
                list.add(file);
            }
        }
        return list;
    }

    /** A copy of the cards' state: only formatStorage changes it. */
    public synchronized List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        List<EZStorageStatus> list = new ArrayList<EZStorageStatus>();
        for (EZStorageStatus storage : device(deviceSerial).storages) {
            list.add(new EZStorageStatus(storage.getName(), storage.getIndex(), storage.getStatus()));
        }
        return list;
    }

    /** Formatting empties the card and leaves it in the normal state (0). */
    public synchronized boolean formatStorage(String deviceSerial, int index) throws BaseException {
        Device device = device(deviceSerial);
        for (EZStorageStatus storage : device.storages) {
            if (storage.getIndex() == index) {
                storage.setStatus(0);
                device.records.clear();
                return true;
            }
        }
        return false;
    }

    /** A player of one camera of the account (one that plays nothing when the account has no such camera). */
    public synchronized EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        Device device = null;
        try {
            device = device(deviceSerial);
        } catch (BaseException e) {
            Log.i(TAG, e.getMessage());
        }
        return new EZPlayer(device == null ? null : device.verifyCode, device != null && device.encrypted,
                deviceSerial + "/" + cameraNo);
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(null, false, url);
    }

    public synchronized void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        Device device = device(deviceSerial);
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            if (level.getVideoLevel() == videoLevel && cameraNo >= 1 && cameraNo <= device.levels.length) {
                device.levels[cameraNo - 1] = level;
                Log.i(TAG, "video level " + deviceSerial + "/" + cameraNo + ": " + level);
                return;
            }
        }
        throw new BaseException("no video level " + videoLevel);
    }

    public void controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
            EZConstants.EZPTZAction action, int speed) throws BaseException {
        device(deviceSerial);
        Log.i(TAG, "PTZ " + deviceSerial + "/" + cameraNo + ": " + command + " " + action);
    }
}
