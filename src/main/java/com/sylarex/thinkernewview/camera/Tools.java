package com.sylarex.thinkernewview.camera;

/** The same menus as {@link com.sylarex.thinkernewview.customdialog.Tools}. */
public class Tools extends com.sylarex.thinkernewview.customdialog.Tools {
}
