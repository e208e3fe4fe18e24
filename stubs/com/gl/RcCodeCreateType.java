// Stand-in for the gateway SDK: the RF codes the host can make up for a key.
package com.gl;

public enum RcCodeCreateType {
	CODE_CREATE_TYPE_315M, CODE_CREATE_TYPE_433M, CODE_CREATE_TYPE_LIVO
}
