// Stand-in for the gateway SDK: the phone's system in a login.
package com.gl;

public enum PhoneSystemType {
	PHONE_SYSTEM_TYPE_ANDROID
}
