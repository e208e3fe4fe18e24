// Stand-in for the gateway SDK: the outcome of learning a key.
package com.gl;

public enum KeyStudyState {
	KEY_STUDY_STATE_FAIL, KEY_STUDY_STATE_SUCCESS, KEY_STUDY_STATE_TIMEOUT
}
