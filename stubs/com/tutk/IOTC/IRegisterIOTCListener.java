// Stand-in for the TUTK IOTC SDK: hears the state of a camera's session.
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
	void receiveSessionInfo(Camera camera, int resultCode);
}
