/*
 * Synchronous send-coupon request: the inherited header fields plus a message body that stays null
 * until set, and pushSendCode dereferences it without a check.
 */
package com.zendelin.shop.api.client.ecoupon.data.sendcode;

import com.zendelin.shop.api.client.ecoupon.data.ThirdptyHead;

/**
 * 请求发送优惠券（同步回调）
 */
public class ThirdptySendCodeQuery extends ThirdptyHead{

	private ThirdptySendCodeQueryMessage message = null;

	public ThirdptySendCodeQueryMessage getMessage() {
		return message;
	}

	public void setMessage(ThirdptySendCodeQueryMessage message) {
		this.message = message;
	}

}
