// Stand-in for the gateway SDK: the screen the remote layouts were saved for.
package com.gl;

import java.io.Serializable;

public class GlPhoneInfo implements Serializable {
	public int mPhoneWidth, mPhoneHeight, mPhoneRealWidth, mPhoneRealHeight;

	public GlPhoneInfo(int phoneWidth, int phoneHeight, int phoneRealWidth, int phoneRealHeight) {
		mPhoneWidth = phoneWidth;
		mPhoneHeight = phoneHeight;
		mPhoneRealWidth = phoneRealWidth;
		mPhoneRealHeight = phoneRealHeight;
	}
}
