// Replaces the android-wheel library's ArrayWheelAdapter, which no served package has.
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The items of a WheelView, shown as their toString(). */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
