// Stands in for the Ezviz SDK: one alarm message of a device.
package com.videogo.openapi.bean;

public class EZAlarmInfo {
    private String alarmName;
    private String alarmStartTime;

    public EZAlarmInfo(String alarmName, String alarmStartTime) {
        this.alarmName = alarmName;
        this.alarmStartTime = alarmStartTime;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }
}
