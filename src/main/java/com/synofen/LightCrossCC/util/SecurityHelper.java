/*
 * Static string helpers: a lowercase hex SHA-1 digest of UTF-8 text, a random string of digits and
 * lowercase letters drawn with SecureRandom, and a concatenation of keys ordered by integer
 * weight.
 */
package com.synofen.LightCrossCC.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class SecurityHelper {
	private static final String MD_ENCODING = "UTF-8";

	// Lowercase hex, two digits per byte
	private static String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// High nibble first; the do-while runs twice, switching to the low nibble after the
			// first pass, so byte 0x3c gives "3c".
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	public static String SHA1(String text)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] textBytes = text.getBytes(MD_ENCODING);
		md.update(textBytes, 0, textBytes.length);
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	/**
	 * A length of 0 or less yields an empty string; each character is one of the 36 in base.
	 */
	public static String generateRandomString(int length) {
		Random rand = new SecureRandom();
		String base = "0123456789abcdefghijklmnopqrstuvwxyz";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(base.charAt(rand.nextInt(base.length())));
		}
		return sb.toString();
	}

	// Concatenates the keys ordered by weight; keys with weight <= 0 are skipped
	public static String generateSortedString(String[] key, int[] weight) {
		// Mismatched or empty arrays give an empty string rather than an exception.
		if (key.length == 0 || weight.length == 0 || key.length != weight.length) {
			return "";
		}
		SortedMap<Integer, String> map = new TreeMap<>();
		for (int i = 0; i < key.length; i++) {
			int w = weight[i];
			String value = key[i];
			if (w > 0) {
				// Equal weights collide in the map, so the later key replaces the earlier: keys
				// {a, b} with weights {2, 2} give "b".
				map.put(w, value);
			}
		}
		StringBuffer result = new StringBuffer();
		for (String key_str : map.values()) {
			result.append(key_str);
		}
		return result.toString();
	}
}
