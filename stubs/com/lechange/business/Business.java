// Stand-in for the LeChange camera cloud SDK. There is no LeChange cloud here: a mobile number signs in at once
// and gets a new token; each number's account keeps the cameras bound to it, and a camera binds to one account.
package com.lechange.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Business {
	private static final Business INSTANCE = new Business();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, List<String>> accounts = new HashMap<String, List<String>>();
	private String token = "";

	public static Business getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** Signs the number in; the token is what setToken takes. */
	public synchronized String userLogin(String phone) {
		String newToken = UUID.randomUUID().toString();
		tokens.put(newToken, phone);
		if (!accounts.containsKey(phone)) {
			accounts.put(phone, new ArrayList<String>());
		}
		return newToken;
	}

	/** The serials of the token's account, or null for a token the cloud did not give. */
	public synchronized List<String> getDeviceList() {
		String phone = tokens.get(token);
		return phone == null ? null : new ArrayList<String>(accounts.get(phone));
	}

	/** False for an unknown token or a camera already bound to an account. */
	public synchronized boolean bindDevice(String serial) {
		String phone = tokens.get(token);
		for (List<String> serials : accounts.values()) {
			if (serials.contains(serial)) {
				return false;
			}
		}
		return phone != null && accounts.get(phone).add(serial);
	}
}
