/*
 * Two helpers for the Ezviz screens: a bounds-checked lookup of a device's camera by index, and
 * writing a captured picture to a JPEG file at full quality.
 */
package com.videogo.ui.util;

import android.graphics.Bitmap;

import com.videogo.exception.InnerException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EZUtils {

    /** The camera at the given index of the device, or null. */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraIndex) {
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        // A missing list or an index outside 0..size-1, e.g. 2 on a two-camera device, gives null
        // instead of an exception.
        if (cameras == null || cameraIndex < 0 || cameraIndex >= cameras.size()) {
            return null;
        }
        return cameras.get(cameraIndex);
    }

    /** Saves the picture as a JPEG file, making its folders. */
    public static void saveCapturePicture(String path, Bitmap bitmap) throws InnerException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // IO failures reach callers as InnerException carrying only the message.
            throw new InnerException(e.getMessage());
        }
    }
}
