package com.sylarex.thinkernewview.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Keeps the remembered login password in the settings AES-encrypted (Base64 text). */
public class AesUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final SecretKeySpec KEY = new SecretKeySpec("SylaRexThinker16".getBytes(UTF8), "AES");

	public static String encryptPassword(String password) {
		return new String(Base64.encode(run(Cipher.ENCRYPT_MODE, password.getBytes(UTF8)), Base64.NO_WRAP), UTF8);
	}

	/** The password, or "" when the text is empty or not one encryptPassword made. */
	public static String decryptPassword(String encrypted) {
		if (encrypted.isEmpty()) {
			return "";
		}
		try {
			return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
		} catch (RuntimeException e) {
			Log.e("AesUtils", "cannot decrypt", e);
			return "";
		}
	}

	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
