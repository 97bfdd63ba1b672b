/*
 * Message and sign start empty, not null; the test's sign covers the four header fields plus the
 * message.
 */
package com.zendelin.shop.api.client.ecoupon.data;

/**
 * 第三方接口请求（加密后的message及签名）
 */
public class ThirdptyQuery extends ThirdptyHead {

	private String message = "";
	private String sign = "";

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
