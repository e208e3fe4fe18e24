// Stand-in for the gateway SDK: the IR carrier of a remote.
package com.gl;

public enum RcIrCarrier {
	CARRIER_38
}
