/*
 * Validates an incoming partner request in a fixed order: required fields and allowed values
 * first, then the request's age, then the MD5 signature built from five fields plus the token.
 * Each check returns an ECouponConsts code as soon as it fails, and the success code comes back
 * only when all of them pass. verifyMD5Sign is static and is also used by
 * ThirdptyQueryECouponLogic to check notifications.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyQuery;
import com.epointchina.o2o.ecoupon2.thirdpty.logic.CommonLogic;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ThirdptyQueryLogic {

	private static final Logger logger = Logger
			.getLogger(ThirdptyQueryLogic.class);

	private String token = "";

	
	public ThirdptyQueryLogic() {

	}

	public ThirdptyQueryLogic(String token) {
		this.token = token;
	}

	public String verifyQuery(ThirdptyQuery query, String connectVersion) {

		String verifyParams = verifyParams(query, connectVersion);
		if (!verifyParams.equals(ECouponConsts.RETURN_CODE_SUCCESS)) {
			logger.error("verifyParams error");

			return verifyParams;
		}

		// 检查时间
		boolean verifyTimeResult = this.verifyTimestamp(Long.parseLong(query
				.getTimestamp()));
		// verifyParams already rejected timestamps that do not parse, so the parseLong call above
		// cannot throw here; a request that is too old gets the out-of-date code.
		if (!verifyTimeResult) {
			logger.error("verifyTimeResult error");

			return ECouponConsts.RETURN_CODE_OUTOFDATE;
		}


		// 检查签名
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(ECouponConsts.PARAMNAME_VERSION, query.getVersion());
		paramMap.put(ECouponConsts.PARAMNAME_MERCHANT_ID, query.getMerchantId());
		paramMap.put(ECouponConsts.PARAMNAME_TIMESTAMP, query.getTimestamp());
		paramMap.put(ECouponConsts.PARAMNAME_METHOD, query.getMethod());
		paramMap.put(ECouponConsts.PARAMNAME_MESSAGE, query.getMessage());
		boolean verifySign = verifyMD5Sign(paramMap, token, query.getSign());
		if (!verifySign) {
			logger.error("verifySign error");

			return ECouponConsts.RETURN_CODE_SIGN_ERROR;
		}

		return ECouponConsts.RETURN_CODE_SUCCESS;
	}

	/**
	 * Checks run in this order: version, merchantId, timestamp, sign, method presence, method
	 * value, message. The first failure decides the code, so a request with a wrong version and no
	 * sign returns 100002, not 100001. An empty merchantId is reported as merchant-not-exist.
	 */
	private String verifyParams(ThirdptyQuery queryData, String connectVersion) {

		if (CommonLogic.isNullOrEmpty(queryData.getVersion())
				|| !queryData.getVersion().equals(connectVersion)) {
			logger.error("version is empty or incorrect");
			return ECouponConsts.RETURN_CODE_VERSION_ERROR;
		}

		if (CommonLogic.isNullOrEmpty(queryData.getMerchantId())) {
			logger.error("merchantId is empty or incorrect");

			return ECouponConsts.RETURN_CODE_MERCHANT_ID_NOT_EXIST;
		}

		// The timestamp must parse as a long, which also rejects decimals and values beyond the
		// long range.
		if (CommonLogic.isNullOrEmpty(queryData.getTimestamp())
				|| !this.parseLong(queryData.getTimestamp())) {
			logger.error("timestamp is empty or incorrect");
			return ECouponConsts.RETURN_CODE_PARAMS_INVALID;
		}

		if (CommonLogic.isNullOrEmpty(queryData.getSign())) {
			logger.error("sign is empty");
			return ECouponConsts.RETURN_CODE_PARAMS_INVALID;
		}

		if (CommonLogic.isNullOrEmpty(queryData.getMethod())) {
			logger.error("method is empty or incorrect");
			return ECouponConsts.RETURN_CODE_PARAMS_INVALID;
		}

		// method 只能是发送优惠券或查询核销码之一
		if (!queryData.getMethod().equals(ECouponConsts.METHOD_QEY_SENDCODE)
				&& !queryData.getMethod().equals(ECouponConsts.METHOD_QEY_QUERYCODE)) {
			logger.error("method is incorrect");
			return ECouponConsts.RETURN_CODE_METHOD_INVALID;
		}

		if (CommonLogic.isNullOrEmpty(queryData.getMessage())) {
			logger.error("message is empty");
			return ECouponConsts.RETURN_CODE_PARAMS_INVALID;
		}
		return ECouponConsts.RETURN_CODE_SUCCESS;
	}

	/**
	 * Both times are cut to whole seconds, so the timestamp is read as milliseconds. For example,
	 * now at 1,000,000,000 ms and a query at 999,700,000 ms give 1,000,000 - 999,700 = 300, which
	 * is not under 300 and fails. A timestamp ahead of now gives a negative difference and passes.
	 */
	private boolean verifyTimestamp(long queryTime) {
		long curTime = System.currentTimeMillis();
		if (curTime / 1000 - queryTime / 1000 >= ECouponConsts.MAX_QUERY_PERIOD) {
			logger.error("timestamp is out of period");

			return false;
		}
		return true;
	}

	private boolean parseLong(String time) {
		try {
			Long.parseLong(time);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Recomputes the sign from the map and token, upper-cases only that computed value and
	 * compares it byte for byte with the received sign, so the received sign must already match
	 * exactly, case included.
	 */
	public static boolean verifyMD5Sign(Map<String, String> paramMap,
			String token, String originalSign) {

		String orgStr = CommonLogic.getKeySortDataStringForNoneEquals(
				paramMap, token);
		logger.debug("verifyMD5Sign paramMap is " + paramMap);

		String md5Result = CommonLogic.toMD5(orgStr).toUpperCase();

		logger.debug("verifyMD5Sign [md5Result][" + md5Result
				+ "][originalSign][" + originalSign + "]");

		Charset utf8 = Charset.forName("UTF-8");
		// A null received sign fails before any bytes are compared.
		if (originalSign != null
				&& MessageDigest.isEqual(md5Result.getBytes(utf8),
						originalSign.getBytes(utf8))) {
			return true;
		} else {
			logger.error("sign is incorrect");

			return false;
		}
	}

}
