package com.sylarex.thinkernewview.data;

/** What a QR scan is for (sent to the scanner as the ordinal). */
public enum ScanType {
	LOGIN
}
