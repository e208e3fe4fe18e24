// Stands in for the Ezviz SDK: one camera device of the Ezviz account.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo implements Parcelable {
    private String deviceSerial;
    private int cameraNum;
    private int isEncrypt;
    private ArrayList<EZCameraInfo> cameraInfoList = new ArrayList<EZCameraInfo>();

    EZDeviceInfo() {
    }

    public EZDeviceInfo(String deviceSerial, int isEncrypt, List<EZCameraInfo> cameras) {
        this.deviceSerial = deviceSerial;
        this.isEncrypt = isEncrypt;
        cameraNum = cameras.size();
        cameraInfoList.addAll(cameras);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    /** 1 when the stream is encrypted with the device's verify code. */
    public int getIsEncrypt() {
        return isEncrypt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the serial, camera count, encryption flag and camera list cross the parcel, while
        // the SDK's device class also carries fields such as its name and online status.
        out.writeString(deviceSerial);
        out.writeInt(cameraNum);
        out.writeInt(isEncrypt);
        out.writeSerializable(cameraInfoList);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public EZDeviceInfo createFromParcel(Parcel in) {
            EZDeviceInfo info = new EZDeviceInfo();
            info.deviceSerial = in.readString();
            info.cameraNum = in.readInt();
            info.isEncrypt = in.readInt();
            info.cameraInfoList = (ArrayList<EZCameraInfo>) in.readSerializable();
            return info;
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
