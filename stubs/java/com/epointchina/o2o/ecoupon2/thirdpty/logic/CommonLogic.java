package com.epointchina.o2o.ecoupon2.thirdpty.logic;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the merchant-exchange CommonLogic, which no registry serves: the helpers that
 * sign a message.
 */
public class CommonLogic {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String toMD5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The keys in ascending order, each followed straight by its value (null as empty), then the token. */
	public static String getKeySortDataStringForNoneEquals(Map<String, String> paramMap, String token) {
		StringBuilder returnValue = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(paramMap).entrySet()) {
			returnValue.append(entry.getKey()).append(entry.getValue() == null ? "" : entry.getValue());
		}
		return returnValue.append(token).toString();
	}
}
