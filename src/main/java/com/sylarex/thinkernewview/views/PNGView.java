package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** A picture key: shows the image file at its path, or an outlined box while there is none. */
public class PNGView extends BaseView {

	private final int barSize;
	private Bitmap bitmap;

	public PNGView(Context context, boolean clickable, int barSize, String imagePath, String name) {
		super(context);
		setClickable(clickable);
		this.barSize = barSize;
		viewName = name;
		refreshDrawable(imagePath);
	}

	/** Shows the image file at path. */
	public void refreshDrawable(String path) {
		bitmap = BitmapFactory.decodeFile(path);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect bounds = new Rect(0, 0, getWidth(), getHeight());
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, bounds, paint);
		} else {
			paint.setColor(keyColor(isStudy));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(barSize / 4f);
			canvas.drawRect(bounds, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
