// Stand-in for the LeChange camera cloud SDK: it only keeps the access token the app gives it.
package com.lechange.business;

public class Business {
	private static final Business INSTANCE = new Business();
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
}
