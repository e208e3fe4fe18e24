package com.sylarex.thinkernewview.data;

/** Box server request: rename a box of the account. */
public class ReSetNameParameter {
	public String method = "reSetName";
	public String username;
	public String boxSN;
	public String nickName;
}
