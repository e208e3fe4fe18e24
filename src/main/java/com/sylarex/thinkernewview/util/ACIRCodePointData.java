package com.sylarex.thinkernewview.util;

/**
 * State of an air conditioner on the library panel: switch (1 = off), mode 0-4, temperature
 * 16-30, wind speed 0-3, wind direction 0-4, and the panel key last pressed (0 switch, 1 mode,
 * 2 temperature, 3 wind speed, 4 wind direction).
 */
public class ACIRCodePointData {
	public int cOnoff;
	public int cMode;
	public int cTemp;
	public int cWind;
	public int cWinddir;
	public int cKey;
}
