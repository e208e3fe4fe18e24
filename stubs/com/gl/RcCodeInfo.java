// Stand-in for the gateway SDK: where a code-library remote finds its codes (model, key file, rules).
package com.gl;

import java.io.Serializable;

public class RcCodeInfo implements Serializable {
	public String mRcCodeModel;
	public int mRcCodeKeyFile;
	public int mRcCodeKeySequence;
	public String mRcCodeRules;

	public RcCodeInfo(String model, int keyFile, int keySequence, String rules) {
		mRcCodeModel = model;
		mRcCodeKeyFile = keyFile;
		mRcCodeKeySequence = keySequence;
		mRcCodeRules = rules;
	}
}
