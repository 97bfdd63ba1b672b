/*
 * Posts an asynchronous send-coupon notification. The message body is serialized to XML, encrypted
 * with the key and IV, and signed with the token, then sent as six form fields over HTTPS or plain
 * HTTP depending on the URL. The token, key and IV are set once by the constructor; the
 * no-argument constructor leaves all three empty.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyHead;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeNotify;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.log4j.Logger;

public class ThirdptyNotifyLogic {

	private static final Logger logger = Logger
			.getLogger(ThirdptyNotifyLogic.class);

	/**
	 * Field names in the same order as the values arrays built below; each value must stay at the
	 * index of its name.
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

	public ThirdptyNotifyLogic() {
		
	}

	public ThirdptyNotifyLogic(String token, String key, String iv) {
		this.token = token;
		this.key = key;
		this.iv = iv;
	}

	
	public boolean pushSendCodeNotify(HttpClient httpClient, String url, ThirdptySendCodeNotify notify) {
		// 1.加密Message
		ThirdptyMessageLogic messageLogic = new ThirdptyMessageLogic();

		// Encryption and signing run outside the try, so a null message, or an exception while
		// encrypting, reaches the caller instead of producing false.
		String message = messageLogic.encrypt(
				notify.getMessage().toXml(), key, iv);

		String sign = this.buildSign(notify, message);

		boolean returnValue = false;

		// 准备参数
		try {
			// Only the HTTPS path reuses the supplied HttpClient; the plain HTTP path does not
			// take it.
			if (ThirdptyNotifyLogic.isSSL(url)) {

				returnValue = ThirdptyCommonLogic.doPostHttps(
						httpClient,
						url,
						PARAMNAME,
						new String[] { notify.getVersion(),
								notify.getMerchantId(),
								notify.getTimestamp(),
								notify.getMethod(), message, sign });
			} else {

				returnValue = ThirdptyCommonLogic.doPost(
						url,
						PARAMNAME,
						new String[] { notify.getVersion(),
								notify.getMerchantId(),
								notify.getTimestamp(),
								notify.getMethod(), message, sign });
			}
			logger.info("pushSendCodeNotify returnValue is " + returnValue
					+ " ; [merchantId][" + notify.getMerchantId() + "]");

		} catch (Exception e) {
			// Any exception from posting is logged, and the method then returns false.
			logger.error("", e);
		}

		return returnValue;
	}



	/**
	 * Signs the five header and message values but leaves out sign itself; the helper builds one
	 * string from this map and the token, and the upper-cased MD5 of that string becomes the sign
	 * field.
	 */
	private String buildSign(ThirdptyHead head, String encMessage) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(ECouponConsts.PARAMNAME_MERCHANT_ID, head.getMerchantId());
		paramMap.put(ECouponConsts.PARAMNAME_VERSION, head.getVersion());
		paramMap.put(ECouponConsts.PARAMNAME_TIMESTAMP, head.getTimestamp());
		paramMap.put(ECouponConsts.PARAMNAME_METHOD, head.getMethod());
		paramMap.put(ECouponConsts.PARAMNAME_MESSAGE, encMessage);
		String orgString = ThirdptyCommonLogic
				.getKeySortDataStringForNoneEquals(paramMap, token);
		logger.debug("buildSign paramMap is[" + paramMap + "]");
		String md5Result = ThirdptyCommonLogic.toMD5(orgString).toUpperCase();
		return md5Result;

	}
	
	/**
	 * A null or empty URL gives false; the URL is lower-cased first, so a URL starting with HTTPS
	 * also counts as SSL.
	 */
	private static boolean isSSL(String url) {
		if (ThirdptyCommonLogic.isNullOrEmpty(url)) {
			return false;
		} else if (url.toLowerCase().startsWith("https")) {
			return true;
		} else {
			return false;
		}
	}

}
