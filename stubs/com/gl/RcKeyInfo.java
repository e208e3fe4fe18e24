// Stand-in for the gateway SDK: one key of a remote, with its place on the remote's pages.
package com.gl;

import java.io.Serializable;

public class RcKeyInfo implements Serializable {
	public int mKeyId;
	public KeyCtlType mKeyType;
	public String mKeyName;
	public int mKeyX, mKeyY, mKeyWidth, mKeyHeight;
	public KeyCtlState mKeyState;

	public RcKeyInfo(int keyId, KeyCtlType keyType, String keyName, int keyX, int keyY, int keyWidth, int keyHeight,
			String keyDes, KeyCtlState keyState) {
		mKeyId = keyId;
		mKeyType = keyType;
		mKeyName = keyName;
		mKeyX = keyX;
		mKeyY = keyY;
		mKeyWidth = keyWidth;
		mKeyHeight = keyHeight;
		mKeyState = keyState;
	}

	public int getKeyId() {
		return mKeyId;
	}

	public KeyCtlType getKeyType() {
		return mKeyType;
	}

	public String getKeyName() {
		return mKeyName;
	}

	public int getKeyX() {
		return mKeyX;
	}

	public int getKeyY() {
		return mKeyY;
	}

	public int getKeyWidth() {
		return mKeyWidth;
	}

	public int getKeyHeight() {
		return mKeyHeight;
	}
}
