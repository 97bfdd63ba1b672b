/*
 * Each call builds its own Cipher and keeps no state between calls.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * 加密Message: AES/CBC/PKCS5Padding, 结果为Base64
 */
public class ThirdptyMessageLogic {

	private static final Logger logger = Logger.getLogger(ThirdptyMessageLogic.class);

	public String encrypt(String plain, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Key and IV are taken as UTF-8 bytes. AES needs a 16, 24 or 32 byte key and a 16 byte
			// IV, else init throws.
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			logger.error("encrypt error", e);
			return null;
		}
	}
}
