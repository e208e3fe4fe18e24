// Stands in for the Ezviz SDK: one camera (channel) of a device.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EZCameraInfo implements Serializable {
    private String deviceSerial;
    private int cameraNo;
    private EZConstants.EZVideoLevel videoLevel;
    private ArrayList<EZConstants.EZVideoLevel> videoQualityInfos = new ArrayList<EZConstants.EZVideoLevel>();

    /** A camera offers every video level. */
    public EZCameraInfo(String deviceSerial, int cameraNo, EZConstants.EZVideoLevel videoLevel) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.videoLevel = videoLevel;
        videoQualityInfos.addAll(java.util.Arrays.asList(EZConstants.EZVideoLevel.values()));
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    /** The video levels the camera offers. */
    public List<EZConstants.EZVideoLevel> getVideoQualityInfos() {
        return videoQualityInfos;
    }
}
