/*
 * Lists the device categories, each paired with the string resource used as its display label.
 */
package com.videogo.ui.devicelist;

import com.qeelink.thksmart.R;

public enum  DeviceCategory {
    IP_CAMERA(R.string.add_device),//ip摄像头

    ;

    private int textResId;

    DeviceCategory(int textResId) {
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
