// Replaces the android-wheel library's OnWheelChangedListener, which no served package has.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
