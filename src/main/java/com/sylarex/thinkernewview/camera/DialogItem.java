package com.sylarex.thinkernewview.camera;

/** The same menu row as {@link com.sylarex.thinkernewview.customdialog.DialogItem}. */
public class DialogItem extends com.sylarex.thinkernewview.customdialog.DialogItem {

    public DialogItem(int textRes, int layoutRes) {
        super(textRes, layoutRes);
    }
}
