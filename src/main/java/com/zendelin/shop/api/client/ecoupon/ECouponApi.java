/*
 * Client entry point for the e-coupon API. The constructor registers with the base client under
 * API_NAME, then builds the coupon service bound to this already configured client.
 */
package com.zendelin.shop.api.client.ecoupon;

import MetoXML.Util.ClassFinder;

import com.zendelin.shop.api.client.ecoupon.service.ECouponService;
import com.zendelin.shop.util.api.ApiClient;

public class ECouponApi extends ApiClient {
	public final ECouponService ecouponService;
	public static final String API_NAME = "api_ecoupon";
	public ECouponApi(String urlSecret, String sAddress, int port, ClassFinder classFinder){
		super(urlSecret, API_NAME, sAddress,port, classFinder);
		this.ecouponService = new ECouponService(this);
	}
}
