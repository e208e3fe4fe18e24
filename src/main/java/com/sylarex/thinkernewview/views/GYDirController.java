package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gl.KeyCtlState;

/**
 * Direction pad: pressing it puts the part pressed (LEFT, RIGHT, UP, DOWN or CENTER) into
 * viewRealState before the click fires. Each part shows its own learned state.
 */
public class GYDirController extends BaseView {

	private final int barSize;

	public GYDirController(Context context, boolean clickable, int barSize) {
		super(context);
		setClickable(clickable);
		this.barSize = barSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			viewRealState = partAt(event.getX(), event.getY());
		}
		return super.onTouchEvent(event);
	}

	/** The middle third is CENTER; elsewhere the larger offset from the middle picks the side. */
	private KeyCtlState partAt(float x, float y) {
		float dx = (x - getWidth() / 2f) / getWidth();
		float dy = (y - getHeight() / 2f) / getHeight();
		if (Math.abs(dx) < 1 / 6f && Math.abs(dy) < 1 / 6f) {
			return KeyCtlState.CTL_STATE_CENTER;
		}
		if (Math.abs(dx) > Math.abs(dy)) {
			return dx < 0 ? KeyCtlState.CTL_STATE_LEFT : KeyCtlState.CTL_STATE_RIGHT;
		}
		return dy < 0 ? KeyCtlState.CTL_STATE_UP : KeyCtlState.CTL_STATE_DOWN;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(new RectF(0, 0, w, h), paint);
		drawPart(canvas, KeyCtlState.CTL_STATE_LEFT, isDirLeftStudy, w / 6, h / 2);
		drawPart(canvas, KeyCtlState.CTL_STATE_RIGHT, isDirRightStudy, w * 5 / 6, h / 2);
		drawPart(canvas, KeyCtlState.CTL_STATE_UP, isDirUpStudy, w / 2, h / 6);
		drawPart(canvas, KeyCtlState.CTL_STATE_DOWN, isDirDownStudy, w / 2, h * 5 / 6);
		drawPart(canvas, KeyCtlState.CTL_STATE_CENTER, isDirCenterStudy, w / 2, h / 2);
	}

	private void drawPart(Canvas canvas, KeyCtlState part, boolean studied, float cx, float cy) {
		paint.setColor(isPressed() && viewRealState == part ? COLOR_PRESSED
				: studied ? COLOR_STUDIED : COLOR_NOT_STUDIED);
		canvas.drawCircle(cx, cy, barSize, paint);
	}
}
