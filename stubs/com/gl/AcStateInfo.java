// Stand-in for the gateway SDK: the last state sent to a code-library air conditioner.
package com.gl;

import java.io.Serializable;

public class AcStateInfo implements Serializable {
	public byte mAcStateSwitch;
	public byte mAcStateMode;
	public byte mAcStateTemp = 26;
	public byte mAcStateWind;
	public byte mAcStateWindDir;
}
