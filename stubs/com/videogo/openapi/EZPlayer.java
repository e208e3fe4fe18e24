// Stands in for the Ezviz SDK player: there is no camera stream here, so nothing plays and
// capturePicture has no frame to give.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {

    public void setPlayVerifyCode(String verifyCode) {
    }

    public void setHandler(Handler handler) {
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void startRealPlay() {
    }

    public void stopRealPlay() {
    }

    public void release() {
    }

    public Bitmap capturePicture() {
        return null;
    }

    public void startVoiceTalk() {
    }

    public void stopVoiceTalk() {
    }

    public void openSound() {
    }

    public void closeSound() {
    }
}
