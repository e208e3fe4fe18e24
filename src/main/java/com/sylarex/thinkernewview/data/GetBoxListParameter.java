package com.sylarex.thinkernewview.data;

/** Box server request: the account's boxes. */
public class GetBoxListParameter {
	public String method = "getBoxList";
	public String username;
}
