// Stands in for the Ezviz SDK player: there is no video stream here. A play succeeds when the camera is in the
// account and, if its video is encrypted, the verify code given is the one on its label; the outcome goes to
// the handler as the SDK's player does. While playing, a capture gives a blank frame.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

public class EZPlayer {
    private static final String TAG = "EZPlayer";
    private final String labelCode, name;
    private final boolean encrypted;
    private String verifyCode;
    private Handler handler;
    private boolean playing;

    EZPlayer(String labelCode, boolean encrypted, String name) {
        this.labelCode = labelCode;
        this.encrypted = encrypted;
        this.name = name;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void startRealPlay() {
        int error = labelCode == null ? EZConstants.ERROR_NO_DEVICE
                : encrypted && !labelCode.equals(verifyCode) ? EZConstants.ERROR_VERIFY_CODE : 0;
        playing = error == 0;
        Log.i(TAG, name + (playing ? " plays" : " fails: " + error));
        if (handler != null) {
            handler.obtainMessage(playing ? EZConstants.MSG_REALPLAY_PLAY_SUCCESS : EZConstants.MSG_REALPLAY_PLAY_FAIL,
                    error, 0).sendToTarget();
        }
    }

    public void stopRealPlay() {
        playing = false;
    }

    public void release() {
        handler = null;
    }

    public Bitmap capturePicture() {
        return playing ? Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888) : null;
    }

    public void startVoiceTalk() {
        Log.i(TAG, name + " talk on");
    }

    public void stopVoiceTalk() {
        Log.i(TAG, name + " talk off");
    }

    public void openSound() {
        Log.i(TAG, name + " sound on");
    }

    public void closeSound() {
        Log.i(TAG, name + " sound off");
    }
}
