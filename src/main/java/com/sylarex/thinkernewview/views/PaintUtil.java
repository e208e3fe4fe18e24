package com.sylarex.thinkernewview.views;

/** Sizes used when drawing the edit frame. */
public class PaintUtil {

	/** Thickness of the edit frame's line, in dp. */
	public static float getLineThickness() {
		return 2f;
	}
}
