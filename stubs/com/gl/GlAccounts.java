// Stand-in for the gateway SDK: the cloud's accounts (passwords, sessions, pending verify codes, failed logins) and which one
// this phone is logged in as. Saved to gl_accounts, outside the gl_db files that backup and sharing carry.
package com.gl;

import java.io.Serializable;
import java.util.HashMap;

class GlAccounts implements Serializable {
	final HashMap<String, String> passwords = new HashMap<String, String>();
	final HashMap<String, byte[]> sessions = new HashMap<String, byte[]>();
	final HashMap<String, String> verifyCodes = new HashMap<String, String>();
	/** Wrong passwords in a row per account. */
	final HashMap<String, Integer> failures = new HashMap<String, Integer>();
	String curUser;
}
