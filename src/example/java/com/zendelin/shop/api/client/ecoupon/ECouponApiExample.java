/*
 * Runs an ECouponWebServiceStub on a free loopback port, calls it through an ECouponApi client and
 * prints each result; the finally block stops the server even if a call throws.
 */
package com.zendelin.shop.api.client.ecoupon;

import com.zendelin.shop.api.client.ecoupon.stubs.ECouponWebServiceStub;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The README's example: calls the e-coupon web service, here its stand-in on a free loopback port.
 */
public class ECouponApiExample {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
		// Port 0 binds a free port, which getPort reads back.
		ECouponWebServiceStub server = new ECouponWebServiceStub(ECouponApi.API_NAME, "secret", 0);
		server.start();
		try {
			ECouponApi api = new ECouponApi("secret", "127.0.0.1", server.getPort(), null);
			System.out.println("requestSnCode: " + api.ecouponService.requestSnCode("order-1", "user-1", "<detail/>", "shop-1").getResult());
			String snCode = api.ecouponService.thirdptyRequetSnCode("user-1", "coupon-1", "apply-1", "item-1", "", "trans-1", "shop-1").getResult();
			System.out.println("thirdptyRequetSnCode: " + snCode);
			// Freeze must come before unfreeze and name the coupon the code was issued under;
			// otherwise the server refuses and the call throws.
			System.out.println("freezeSnCode: " + api.ecouponService.freezeSnCode("coupon-1", snCode).getResult());
			System.out.println("unFreezeSnCode: " + api.ecouponService.unFreezeSnCode("coupon-1", snCode).getResult());
		} finally {
			server.stop();
		}
	}
}
