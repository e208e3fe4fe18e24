package com.sylarex.thinkernewview.custom;

/** Kind of {@link CustomAlertDialog}: a plain alert, or one with an input field. */
public enum DialogType {
    Common, InputDialog
}
