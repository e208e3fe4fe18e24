package com.videogo.ui.util;

import android.app.Activity;

import com.videogo.EzvizApplication;

/** Ezviz account helpers. */
public class ActivityUtils {

    /** Opens the Ezviz login page; after the login the camera screens read the account's devices. */
    public static void goToLoginAgain(Activity activity) {
        EzvizApplication.getOpenSDK().openLoginPage();
    }
}
