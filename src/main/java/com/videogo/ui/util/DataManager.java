package com.videogo.ui.util;

import java.util.HashMap;
import java.util.Map;

/** Keeps the verify codes the user entered for encrypted Ezviz devices, by device serial. */
public class DataManager {
    private static final DataManager instance = new DataManager();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();

    public static DataManager getInstance() {
        return instance;
    }

    public synchronized void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        verifyCodes.put(deviceSerial, verifyCode);
    }

    public synchronized String getDeviceSerialVerifyCode(String deviceSerial) {
        return verifyCodes.get(deviceSerial);
    }
}
