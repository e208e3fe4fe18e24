// Stand-in for the gateway SDK: the app's language.
package com.gl;

public enum LanguageType {
	SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE, ENGLISH
}
