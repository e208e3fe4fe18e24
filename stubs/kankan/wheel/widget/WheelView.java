// Replaces the android-wheel library's WheelView, which no served package has.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel of items with the current one in the middle. Dragging turns it an item per
 * row height; a tap that does not drag clicks the item under the finger.
 */
public class WheelView extends View {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float downY, lastY;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	/**
	 * Only an ArrayWheelAdapter fits here, and each item is drawn as its text, whereas the
	 * library's wheel takes any WheelViewAdapter and draws the views it builds.
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** The wheel turns at once; animated is taken for the library's signature. */
	public void setCurrentItem(int index, boolean animated) {
		// There is no cyclic wheel here, so an index outside the items is ignored rather than
		// wrapped round as a cyclic library wheel would do.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		return (float) getHeight() / visibleItems;
	}

	/**
	 * The wheel moves whole items only while the finger drags; unlike the library, a release
	 * starts no fling and no settling animation.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = y;
				scrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scrolling && Math.abs(y - downY) > itemHeight() / 2) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				int steps = scrolling ? (int) ((lastY - y) / itemHeight()) : 0;
				if (steps != 0) {
					setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
					lastY -= steps * itemHeight();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (scrolling) {
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				} else {
					int index = currentItem + Math.round((y - getHeight() / 2f) / itemHeight());
					if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(this, index);
						}
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float textMiddle = (paint.descent() + paint.ascent()) / 2;
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
						getHeight() / 2f + i * itemHeight() - textMiddle, paint);
			}
		}
	}
}
