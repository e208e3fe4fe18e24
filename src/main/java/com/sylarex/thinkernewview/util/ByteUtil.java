package com.sylarex.thinkernewview.util;

import java.nio.charset.Charset;

public class ByteUtil {

	/** Length of the text in bytes (UTF-8), as the gateway stores names. */
	public static int Stringlength(String text) {
		return text.getBytes(Charset.forName("UTF-8")).length;
	}
}
