/*
 * Gives one shared MediaActionSound wrapper, made on the first getInstance call; playAudioFile
 * passes a MediaActionSound constant, such as CAPTURE_SOUND for the shutter click, straight to
 * play.
 */
package com.videogo.ui.util;

import android.content.Context;
import android.media.MediaActionSound;

/** Plays the camera sounds with the platform's sounds. */
public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = MediaActionSound.SHUTTER_CLICK;
    private static AudioPlayUtil instance;
    private final MediaActionSound sound = new MediaActionSound();

    public static synchronized AudioPlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayUtil();
        }
        return instance;
    }

    public void playAudioFile(int soundId) {
        sound.play(soundId);
    }
}
