package com.sylarex.thinkernewview.custom;

/** MainActivity only declares fields of this type and of its Builder; nothing builds one. */
public class PhoneAlarmTipDialog {

    public static class Builder {
    }
}
