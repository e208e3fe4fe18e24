// Stand-in for the gateway SDK: which roads of an FB1 wall switch a scene action uses, and their states.
package com.gl;

import java.io.Serializable;

public class Fb1ControlInfo implements Serializable {
	private final boolean[] mUse;
	private final byte[] mState;

	public Fb1ControlInfo(boolean useA, boolean useB, boolean useC, boolean useD, byte stateA, byte stateB,
			byte stateC, byte stateD) {
		mUse = new boolean[] {useA, useB, useC, useD};
		mState = new byte[] {stateA, stateB, stateC, stateD};
	}

	/** The command bytes: the road mask, then the four states. */
	byte[] bytes() {
		return new byte[] {Api.mask(mUse), mState[0], mState[1], mState[2], mState[3]};
	}
}
