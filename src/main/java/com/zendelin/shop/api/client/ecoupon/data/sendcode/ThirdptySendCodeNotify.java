/*
 * Asynchronous send-coupon callback: the header fields inherited from ThirdptyHead plus a message
 * that starts out null and must be set before pushSendCodeNotify dereferences it.
 */
package com.zendelin.shop.api.client.ecoupon.data.sendcode;

import com.zendelin.shop.api.client.ecoupon.data.ThirdptyHead;

/**
 * 请求发送优惠券（异步回调）
 */
public class ThirdptySendCodeNotify extends ThirdptyHead{

	private ThirdptySendCodeNotifyMessage message = null;


	public ThirdptySendCodeNotifyMessage getMessage() {
		return message;
	}
	public void setMessage(ThirdptySendCodeNotifyMessage message) {
		this.message = message;
	}

}
