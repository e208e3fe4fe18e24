package com.sylarex.thinkernewview.util;

/** A row of the IR library's formats table: the frame head (format_string) and check rule (c3rv). */
public class FormatsTableData {
	public String format_string;
	public String crv3;
}
