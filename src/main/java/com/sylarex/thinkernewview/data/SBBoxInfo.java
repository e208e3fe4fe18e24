package com.sylarex.thinkernewview.data;

/** One smart box of the account, as the box server lists it. */
public class SBBoxInfo {
	public String mEnvironment;
	public String mLevel;
	public String mSn;
	public String mSsid;
	public String mName;
	public boolean mIsOnline;
}
