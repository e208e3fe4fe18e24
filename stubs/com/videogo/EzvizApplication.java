// Stands in for the Ezviz SDK demo layer: holds the app key and the one EZOpenSDK.
package com.videogo;

import com.videogo.openapi.EZOpenSDK;

public class EzvizApplication {
    /** Key the Ezviz cloud issues to the app; there is no Ezviz cloud here, so this is the stand-in's own. */
    public static String AppKey = "ezviz-stand-in";

    private static final EZOpenSDK openSDK = new EZOpenSDK();

    public static EZOpenSDK getOpenSDK() {
        return openSDK;
    }
}
