// Stand-in for the gateway SDK: the state a scene action sets on a thermostat panel.
package com.gl;

import java.io.Serializable;

public class AcPanelStateInfo implements Serializable {
	public byte mMode;
	public boolean mPower;
	public byte mSpeed;
	public byte mTemperature;
	public byte mRoomTemperature;
}
