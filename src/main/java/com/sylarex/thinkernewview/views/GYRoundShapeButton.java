/*
 * Draws a plain key filled with BaseView's key colour, which follows the pressed state and
 * isStudy; the type passed in at construction fixes its shape for the view's whole life.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.gl.KeyCtlType;

/** A plain key: a circle for CTL_ROUND_BTN (the digits), otherwise a rounded square. */
public class GYRoundShapeButton extends BaseView {

	private final KeyCtlType type;
	private final int barSize;

	public GYRoundShapeButton(Context context, boolean clickable, int barSize, KeyCtlType type) {
		super(context);
		setClickable(clickable);
		this.barSize = barSize;
		this.type = type;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(keyColor(isStudy));
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		if (type == KeyCtlType.CTL_ROUND_BTN) {
			canvas.drawOval(rect, paint);
		} else {
			// barSize serves as both corner radii, so a barSize of 8 rounds each corner by 8
			// pixels.
			canvas.drawRoundRect(rect, barSize, barSize, paint);
		}
	}
}
