// Stand-in for the TUTK IOTC SDK's video view: there is no video stream here, so it shows only its background.
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsvisible(boolean visible) {
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}
}
