// Stand-in for the gateway SDK: the kind of signal a key was learned from.
package com.gl;

public enum KeySubtype {
	KEY_SUBTYPE_IR, KEY_SUBTYPE_COM, KEY_SUBTYPE_315M, KEY_SUBTYPE_433M
}
