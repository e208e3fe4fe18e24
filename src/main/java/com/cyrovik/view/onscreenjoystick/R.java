package com.cyrovik.view.onscreenjoystick;

public final class R {
    public static final class attr {
        /**
         * @attr name com.cyrovik.view.onscreenjoystick:knob
         */
        public static final int knob = 0x7f010136;
        /**
         * @attr ref R.styleable#VoiceButton_viewType
         */
        public static final int viewType = 0x7f010201;
    }

    public static final class drawable {
        public static final int joystick = 0x7f0204f3;
        public static final int line_nosound = 0x7f02052c;
        public static final int line_sound = 0x7f02052e;
        public static final int line_voice = 0x7f02052f;
    }

    public static final class string {
        public static final int app_name = 0x7f090071;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0a000c;
        public static final int AppTheme = 0x7f0a00ca;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a OnScreenJoystick.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #OnScreenJoystick_knob com.cyrovik.view.onscreenjoystick:knob}</code></td><td></td></tr>
         * </table>
         *
         * @see #OnScreenJoystick_knob
         */
        public static final int[] OnScreenJoystick = { 0x7f010136 };
        /**
         * <code>knob</code>
         * <p>This symbol is the offset where the {@link com.cyrovik.view.onscreenjoystick.R.attr#knob}
         * attribute's value can be found in the {@link #OnScreenJoystick} array.
         *
         * @attr name com.cyrovik.view.onscreenjoystick:knob
         */
        public static final int OnScreenJoystick_knob = 0;
        /**
         * Attributes that can be used with a VoiceButton.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #VoiceButton_viewType com.cyrovik.view.onscreenjoystick:viewType}</code></td><td></td></tr>
         * </table>
         *
         * @see #VoiceButton_viewType
         */
        public static final int[] VoiceButton = { 0x7f010201 };
        /**
         * <code>viewType</code>
         *
         * @attr name com.cyrovik.view.onscreenjoystick:viewType
         */
        public static final int VoiceButton_viewType = 0;
    }
}
