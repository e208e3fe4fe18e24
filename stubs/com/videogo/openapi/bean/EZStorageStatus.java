// Stands in for the Ezviz SDK: one storage (SD card) of a device. Status 0 normal, 1 error,
// 2 needs formatting, 3 formatting.
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final String name;
    private final int index;
    private int status;

    public EZStorageStatus(String name, int index, int status) {
        this.name = name;
        this.index = index;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Percent of a running format; a stand-in format finishes at once. */
    public int getFormatRate() {
        return status == 3 ? 0 : 100;
    }
}
