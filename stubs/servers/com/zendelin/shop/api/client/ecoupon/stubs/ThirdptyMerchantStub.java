package com.zendelin.shop.api.client.ecoupon.stubs;

import com.zendelin.shop.api.client.ecoupon.data.CommonMsg;
import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyQuery;
import com.zendelin.shop.api.client.ecoupon.logic.ThirdptyQueryLogic;
import com.zendelin.shop.api.client.ecoupon.logic.ThirdptyQueryResultLogic;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a third-party merchant's endpoint, which can't be had here. To a POST on any path it
 * verifies the query with the token, decrypts its message with the key and iv, and answers the Result.
 */
public class ThirdptyMerchantStub extends LoopbackServer {

	private final String token;
	private final String key;
	private final String iv;
	private String lastCode = null;

	public ThirdptyMerchantStub(String token, String key, String iv, int port) throws IOException {
		super(port);
		this.token = token;
		this.key = key;
		this.iv = iv;
	}

	@Override
	protected String answer(String path, Map<String, String> params) {
		ThirdptyQuery query = new ThirdptyQuery();
		query.setVersion(params.get(ECouponConsts.PARAMNAME_VERSION));
		query.setMerchantId(params.get(ECouponConsts.PARAMNAME_MERCHANT_ID));
		query.setTimestamp(params.get(ECouponConsts.PARAMNAME_TIMESTAMP));
		query.setMethod(params.get(ECouponConsts.PARAMNAME_METHOD));
		query.setMessage(params.get(ECouponConsts.PARAMNAME_MESSAGE));
		query.setSign(params.get(ECouponConsts.PARAMNAME_SIGN));
		String code = new ThirdptyQueryLogic(token).verifyQuery(query, ECouponConsts.VERSION_1_0);
		if (code.equals(ECouponConsts.RETURN_CODE_SUCCESS) && decrypt(query.getMessage(), key, iv) == null) {
			code = ECouponConsts.RETURN_CODE_DECRIPT_ERROR;
		}
		lastCode = code;
		return ThirdptyQueryResultLogic.buildQueryResult(code, CommonMsg.getErrorMsg(code));
	}

	/** The code of the last query answered. */
	public synchronized String getLastCode() {
		return lastCode;
	}

	/** AES/CBC/PKCS5Padding of the Base64 text; null when it doesn't decrypt. */
	public static String decrypt(String message, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(message)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
