// Stand-in for the gateway SDK: which outlets of a Wi-Fi plug a scene action uses, and on or off.
package com.gl;

import java.io.Serializable;

public class PlugCtrlState implements Serializable {
	private final boolean[] mUse;
	private final boolean[] mOn;

	public PlugCtrlState(boolean use1, boolean use2, boolean use3, boolean use4, boolean on1, boolean on2, boolean on3,
			boolean on4) {
		mUse = new boolean[] {use1, use2, use3, use4};
		mOn = new boolean[] {on1, on2, on3, on4};
	}

	/** The command bytes: the outlet mask, then the on mask. */
	byte[] bytes() {
		return new byte[] {Api.mask(mUse), Api.mask(mOn)};
	}
}
