// Replaces the android-wheel library's OnWheelClickedListener, which no served package has.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
