package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl.KeyCtlState;
import com.gl.RcKeyInfo;
import com.sylarex.thinkernewview.rc.RCInfo;

/**
 * One key of a remote. viewRect is its place on the remote's pages in pixels; its name is shown by
 * nameTextView, which the remote screen places beside it.
 */
public class BaseView extends View {

	/** Colours of a key: learned, not learned yet, pressed. */
	protected static final int COLOR_STUDIED = Color.rgb(0x3F, 0x8F, 0xD2);
	protected static final int COLOR_NOT_STUDIED = Color.rgb(0xB0, 0xB0, 0xB0);
	protected static final int COLOR_PRESSED = Color.rgb(0x1E, 0x5A, 0x8C);

	private static int viewCount;

	public Rect viewRect = new Rect();
	public int viewType;
	public int viewPage;
	public int viewState;
	public int viewRealId;
	/** Unique per view, so a view can tell itself from the others. */
	public int viewId = ++viewCount;
	public String viewName;
	public TextView nameTextView;
	public RcKeyInfo rcKeyInfo;
	public RCInfo rcInfo;
	public boolean isStudy;
	public boolean isDirLeftStudy;
	public boolean isDirRightStudy;
	public boolean isDirUpStudy;
	public boolean isDirDownStudy;
	public boolean isDirCenterStudy;
	public boolean isCanMove;
	/** The part of the key last pressed (a direction for the direction pad). */
	public KeyCtlState viewRealState = KeyCtlState.CTL_STATE_NOTHING;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BaseView(Context context) {
		super(context);
		nameTextView = new TextView(context);
	}

	protected int keyColor(boolean studied) {
		return isPressed() ? COLOR_PRESSED : studied ? COLOR_STUDIED : COLOR_NOT_STUDIED;
	}

	/** Shows the current name on the label. */
	public void refreshFont() {
		nameTextView.setText(viewName);
		invalidate();
	}

	/** Drops the pressed look. */
	public void refreshBackground() {
		setPressed(false);
		invalidate();
	}

	/** Grows the key by dx, dy at once, so its new edges can be read right away. */
	public void refreshSize(int dx, int dy) {
		layout(getLeft(), getTop(), getRight() + dx, getBottom() + dy);
	}

	public void setPositionRect(int left, int top, int right, int bottom) {
		viewRect.set(left, top, right, bottom);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	/**
	 * The remote screen places moved keys with MATCH_PARENT params and their rect as margins; such
	 * a key takes its size from viewRect.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
			setMeasuredDimension(viewRect.width(), viewRect.height());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
