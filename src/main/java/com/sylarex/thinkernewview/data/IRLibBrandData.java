package com.sylarex.thinkernewview.data;

/** A brand of the IR library: its names and its models (model codes joined by commas). */
public class IRLibBrandData {
	public String brandName;
	public String brandEName;
	public String modelList;
}
