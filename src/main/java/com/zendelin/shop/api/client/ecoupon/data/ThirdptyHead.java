/*
 * Holds the four header fields that each third-party request shares: version, merchant id,
 * timestamp and method. Each starts as an empty string, not null, and ThirdptyQuery and the test's
 * request classes extend it.
 */
package com.zendelin.shop.api.client.ecoupon.data;

/**
 * 第三方接口公共参数
 */
public class ThirdptyHead {

	private String version = "";
	private String merchantId = "";
	private String timestamp = "";
	private String method = "";

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
}
