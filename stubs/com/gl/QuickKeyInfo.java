// Stand-in for the gateway SDK: a quick key shown on a room button, pointing at one of its keys.
package com.gl;

import java.io.Serializable;

public class QuickKeyInfo implements Serializable {
	int mQuickKeyId;
	private final String mQuickKeyName;
	private final byte mQuickKeyButtonId;

	public QuickKeyInfo(int quickKeyId, byte order, String name, byte keyId, byte keyState) {
		mQuickKeyId = quickKeyId;
		mQuickKeyName = name;
		mQuickKeyButtonId = keyId;
	}

	public int getQuickKeyId() {
		return mQuickKeyId;
	}

	public String getQuickKeyName() {
		return mQuickKeyName;
	}

	public int getQuickKeyButtonId() {
		return mQuickKeyButtonId;
	}
}
