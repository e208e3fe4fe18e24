// Stand-in for the gateway SDK: what a scene action command does.
package com.gl;

public enum GlNormalAction {
	ADD
}
