// Stands in for the Ezviz SDK constants.
package com.videogo.openapi;

public class EZConstants {
    /** What a player tells its handler: message what, with the error code in arg1. */
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 201, MSG_REALPLAY_PLAY_FAIL = 202;
    /** Error codes: the camera is not in the account; its video needs the verify code on its label. */
    public static final int ERROR_NO_DEVICE = 1, ERROR_VERIFY_CODE = 2;

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_HD(2);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    public enum EZPTZCommand {
        EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }
}
