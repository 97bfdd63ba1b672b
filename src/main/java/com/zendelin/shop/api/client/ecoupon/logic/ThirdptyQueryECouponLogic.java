/*
 * Calls the partner side for send-coupon requests and callbacks, and checks signatures on its
 * notifications. Both push methods take the same path: serialize the message to XML, encrypt it
 * with key and IV, sign the encrypted text with the token, post six form fields, then return the
 * response body as a string. Token, key and IV come from the constructor and stay empty with the
 * no-argument one.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyHead;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyQuery;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeNotify;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeQuery;
import com.epointchina.o2o.ecoupon2.thirdpty.logic.CommonLogic;
import com.salama.easyhttp.client.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.log4j.Logger;

/**
 * 调用第三方商户接口变量
 */
public class ThirdptyQueryECouponLogic {

	private static final Logger logger = Logger
			.getLogger(ThirdptyQueryECouponLogic.class);

	/**
	 * Same name order as the values arrays built in both push methods, so each value lines up with
	 * its field name.
	 */
	public static final String[] PARAMNAME = { ECouponConsts.PARAMNAME_VERSION,
		ECouponConsts.PARAMNAME_MERCHANT_ID,
		ECouponConsts.PARAMNAME_TIMESTAMP,
		ECouponConsts.PARAMNAME_METHOD,
		ECouponConsts.PARAMNAME_MESSAGE, 
		ECouponConsts.PARAMNAME_SIGN};

	private String token = "";
	private String key = "";
	private String iv = "";

	public ThirdptyQueryECouponLogic() {
		
	}

	public ThirdptyQueryECouponLogic(String token, String key, String iv) {
		this.token = token;
		this.key = key;
		this.iv = iv;
	}

	
	/**
	 * 调用第三方商户请求发送优惠券(同步接口)
	 */
	public String pushSendCode(HttpClient httpClient, String url,
			ThirdptySendCodeQuery query) {

		// Encryption and signing happen before the try, so their exceptions reach the caller, and
		// the query's message must be non-null.
		ThirdptyMessageLogic messageLogic = new ThirdptyMessageLogic();

		String message = messageLogic.encrypt(
				query.getMessage().toXml(), key, iv);

		String sign = this.buildSign(query, message);

		// Replaced by the response of the post; a null return means the post threw, which tells it
		// apart from an empty reply.
		String returnValue = "";

		// 准备参数
		try {
			// HTTPS uses the caller's HttpClient; plain HTTP goes through a different overload
			// that takes a trailing null argument instead.
			if (ThirdptyQueryECouponLogic.isSSL(url)) {

				returnValue = HttpClientUtil.doPost(httpClient, url, 
						PARAMNAME, 
						new String[] { query.getVersion(), query.getMerchantId(),
								query.getTimestamp(), query.getMethod(), message, sign });
			} else {

				returnValue = HttpClientUtil.doPost(url, 
						PARAMNAME, 
						new String[] { query.getVersion(), query.getMerchantId(),
								query.getTimestamp(), query.getMethod(), message, sign },
						null);
			}
			logger.info("pushSendCode returnValue is " + returnValue
					+ " ; [merchnatId][" + query.getMerchantId() + "]");

		} catch (Exception e) {
			// Any exception is logged and turned into a null result.
			logger.error("", e);
			returnValue = null;
		}

		return returnValue;
	}

	/**
	 * Same steps as pushSendCode but for the asynchronous callback type, and the response is not
	 * logged here.
	 */
	public String pushSendCodeNotify(HttpClient httpClient, String url,
			ThirdptySendCodeNotify query) {

		ThirdptyMessageLogic messageLogic = new ThirdptyMessageLogic();

		String message = messageLogic.encrypt(
				query.getMessage().toXml(), key, iv);

		String sign = this.buildSign(query, message);

		String returnValue = "";

		// 准备参数
		try {
			if (ThirdptyQueryECouponLogic.isSSL(url)) {

				returnValue = HttpClientUtil.doPost(httpClient, url, 
						PARAMNAME, 
						new String[] { query.getVersion(), query.getMerchantId(),
								query.getTimestamp(), query.getMethod(), message, sign });
			} else {

				returnValue = HttpClientUtil.doPost(url, 
						PARAMNAME, 
						new String[] { query.getVersion(), query.getMerchantId(),
								query.getTimestamp(), query.getMethod(), message, sign },
						null);
			}
		} catch (Exception e) {
			logger.error("", e);
			returnValue = null;
		}

		return returnValue;
	}

	/**
	 * Builds the sign from merchantId, version, timestamp, method and the encrypted message,
	 * leaving out sign. The helper turns the map and token into one string, and its MD5,
	 * upper-cased, is returned.
	 */
	private String buildSign(ThirdptyHead head, String encMessage) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(ECouponConsts.PARAMNAME_MERCHANT_ID, head.getMerchantId());
		paramMap.put(ECouponConsts.PARAMNAME_VERSION, head.getVersion());
		paramMap.put(ECouponConsts.PARAMNAME_TIMESTAMP, head.getTimestamp());
		paramMap.put(ECouponConsts.PARAMNAME_METHOD, head.getMethod());
		paramMap.put(ECouponConsts.PARAMNAME_MESSAGE, encMessage);
		String keySortString = CommonLogic.getKeySortDataStringForNoneEquals(
				paramMap, token);
		logger.debug("buildSign paramMap is[" + paramMap + "]");
		String md5Result = CommonLogic.toMD5(keySortString).toUpperCase();
		return md5Result;

	}
	
	/**
	 * Null or empty URLs count as non-SSL, and the prefix test ignores case.
	 */
	private static boolean isSSL(String url) {
		if (CommonLogic.isNullOrEmpty(url)) {
			return false;
		} else if (url.toLowerCase().startsWith("https")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param request
	 */
	public String verifyNotify(ThirdptyQuery request) {
		// Checks only the signature of an incoming notification, using the same five fields and
		// the token that verifyQuery uses; parameters and timestamp are not examined here.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(ECouponConsts.PARAMNAME_MERCHANT_ID, request.getMerchantId());
		paramMap.put(ECouponConsts.PARAMNAME_VERSION, request.getVersion());
		paramMap.put(ECouponConsts.PARAMNAME_TIMESTAMP, request.getTimestamp());
		paramMap.put(ECouponConsts.PARAMNAME_METHOD, request.getMethod());
		paramMap.put(ECouponConsts.PARAMNAME_MESSAGE, request.getMessage());
		boolean verifySign = ThirdptyQueryLogic.verifyMD5Sign(paramMap, token,
				request.getSign());
		if (!verifySign) {
			logger.error("verifySign error");

			// A mismatch returns the sign-error code; otherwise the method returns the success
			// code, both strings from ECouponConsts.
			return ECouponConsts.RETURN_CODE_SIGN_ERROR;
		}

		return ECouponConsts.RETURN_CODE_SUCCESS;
	}

}
