/*
 * Outlines innerRect in red, with PaintUtil's dp thickness turned into pixels; setNewRect replaces
 * the rect and redraws.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.sylarex.thinkernewview.util.DensityUtil;

/** The frame drawn around the key being edited; innerRect is in the frame's own coordinates. */
public class RectView extends BaseView {

	private Rect innerRect;

	public RectView(Context context, Rect innerRect) {
		super(context);
		this.innerRect = innerRect;
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtil.dip2px(context, PaintUtil.getLineThickness()));
	}

	/**
	 * The caller's Rect object itself is kept, so later changes to it show on the next draw.
	 */
	public void setNewRect(Rect rect) {
		innerRect = rect;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(innerRect, paint);
	}
}
