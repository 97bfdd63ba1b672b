/*
 * Runs the ECouponApi service against one ECouponWebServiceStub, started once for the class on a
 * free loopback port. All tests share its issued codes, its counter and its frozen set, so each
 * test uses its own coupon or order id.
 */
package com.zendelin.shop.api.client.ecoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zendelin.shop.api.client.ecoupon.service.ECouponService;
import com.zendelin.shop.api.client.ecoupon.stubs.ECouponWebServiceStub;

import org.apache.http.client.ClientProtocolException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ECouponApiTest {

	private static ECouponWebServiceStub server;
	private static ECouponService service;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ECouponWebServiceStub(ECouponApi.API_NAME, "secret", 0);
		server.start();
		service = new ECouponApi("secret", "127.0.0.1", server.getPort(), null).ecouponService;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void requestSnCodeCountsTheOrdersCodes() throws Exception {
		// The server files each new code under the order and answers how many codes that order now
		// has: 1 on the first call, then 2.
		assertEquals(1, service.requestSnCode("order-1", "user-1", "<detail/>", "shop-1").getResult());
		assertEquals(2, service.requestSnCode("order-1", "user-1", "<detail/>", "shop-1").getResult());
	}

	@Test
	public void thirdptyRequetSnCodeIssuesACode() throws Exception {
		// Codes are SN plus a counter that all tests share, so only the pattern is checked.
		assertTrue(service.thirdptyRequetSnCode("user-1", "coupon-1", "apply-1", "item-1", "", "trans-1", "shop-1")
				.getResult().matches("SN\\d+"));
	}

	@Test
	public void taskRequestSnCodeIssuesCountCodes() throws Exception {
		String codes = service.taskRequestSnCode("user-1", "coupon-2", "send-1", "item-1", 3, "shop-1").getResult();
		assertEquals(3, codes.split(",").length);
	}

	@Test
	public void freezeSnCodeFreezesTheCode() throws Exception {
		String code = issue("coupon-3");
		assertEquals(code, service.freezeSnCode("coupon-3", code).getResult());
	}

	@Test
	public void unFreezeSnCodeFreesAFrozenCode() throws Exception {
		String code = issue("coupon-4");
		// A code must be frozen before it can be unfrozen.
		service.freezeSnCode("coupon-4", code);
		assertEquals(code, service.unFreezeSnCode("coupon-4", code).getResult());
	}

	@Test
	public void refusedCallsThrow() throws Exception {
		String code = issue("coupon-5");
		// An unknown code and an unfreeze of a code never frozen get 400, and a wrong secret
		// misses the path and gets 404. Each arrives as a ClientProtocolException.
		assertThrows(ClientProtocolException.class, () -> service.freezeSnCode("coupon-5", "unknown"));
		assertThrows(ClientProtocolException.class, () -> service.unFreezeSnCode("coupon-5", code));
		ECouponService wrongSecret = new ECouponApi("wrong", "127.0.0.1", server.getPort(), null).ecouponService;
		assertThrows(ClientProtocolException.class, () -> wrongSecret.freezeSnCode("coupon-5", code));
	}

	/**
	 * Issues a fresh, unfrozen code for the coupon.
	 */
	private static String issue(String coupon) throws Exception {
		return service.thirdptyRequetSnCode("user-1", coupon, "apply-1", "item-1", "", "trans-1", "shop-1").getResult();
	}
}
