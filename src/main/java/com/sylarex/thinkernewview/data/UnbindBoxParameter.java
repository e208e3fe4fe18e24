package com.sylarex.thinkernewview.data;

/** Box server request: remove a box from the account. */
public class UnbindBoxParameter {
	public String method = "unbindBox";
	public String username;
	public String boxSN;
}
