// Stand-in for the gateway SDK: what the host learned for one key in one state.
package com.gl;

import java.io.Serializable;

public class RcKeyStateInfo implements Serializable {
	private final byte mHasStudy;
	private final KeySubtype mStudyType;
	final byte[] mCode;

	RcKeyStateInfo(byte hasStudy, KeySubtype studyType, byte[] code) {
		mHasStudy = hasStudy;
		mStudyType = studyType;
		mCode = code;
	}

	public byte getKeyStateHasStudy() {
		return mHasStudy;
	}

	public KeySubtype getKeyStateStudyType() {
		return mStudyType;
	}
}
