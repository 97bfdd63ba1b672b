package com.zendelin.shop.api.client.ecoupon.stubs;

import MetoXML.XmlSerializer;

import com.zendelin.shop.util.api.data.IntApiResult;
import com.zendelin.shop.util.api.data.StringApiResult;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Stand-in for the shop's remote e-coupon web service, which can't be had here. It answers POSTs at
 * /{apiName}/{urlSecret} for serviceType com.zendelin.shop.api.ecoupon.web.service.ECouponService and
 * keeps in memory the sn codes it issued, each with its coupon and whether it is frozen.
 */
public class ECouponWebServiceStub extends LoopbackServer {

	private static final String SERVICE_TYPE = "com.zendelin.shop.api.ecoupon.web.service.ECouponService";

	private final String path;
	private final Map<String, String> couponOfCode = new LinkedHashMap<String, String>();
	private final Set<String> frozenCodes = new HashSet<String>();
	private int counter = 0;

	public ECouponWebServiceStub(String apiName, String urlSecret, int port) throws IOException {
		super(port);
		this.path = "/" + apiName + "/" + urlSecret;
	}

	@Override
	protected String answer(String requestPath, Map<String, String> params) throws Exception {
		if (!path.equals(requestPath) || !SERVICE_TYPE.equals(params.get("serviceType"))) {
			return null;
		}
		String coupon = params.get("coupon_id");
		switch (String.valueOf(params.get("serviceMethod"))) {
		case "requestSnCode":
			String order = params.get("app_order_no");
			issue(order);
			IntApiResult intResult = new IntApiResult();
			intResult.setResult(Collections.frequency(couponOfCode.values(), order));
			return XmlSerializer.objectToString(intResult, IntApiResult.class);
		case "thirdptyRequetSnCode":
			return stringResult(issue(coupon));
		case "taskRequestSnCode":
			int count = Integer.parseInt(params.get("count"));
			if (count < 1) {
				throw new IllegalArgumentException("count below 1");
			}
			StringJoiner codes = new StringJoiner(",");
			for (int i = 0; i < count; i++) {
				codes.add(issue(coupon));
			}
			return stringResult(codes.toString());
		case "freezeSnCode":
			return setFrozen(coupon, params.get("sn_code"), true);
		case "unFreezeSnCode":
			return setFrozen(coupon, params.get("sn_code"), false);
		default:
			return null;
		}
	}

	private String issue(String coupon) {
		String code = "SN" + (++counter);
		couponOfCode.put(code, coupon);
		return code;
	}

	private String setFrozen(String coupon, String code, boolean frozen) throws Exception {
		if (!couponOfCode.containsKey(code) || !couponOfCode.get(code).equals(coupon) || frozenCodes.contains(code) == frozen) {
			throw new IllegalArgumentException("unknown code or already in that state: " + code);
		}
		if (frozen) {
			frozenCodes.add(code);
		} else {
			frozenCodes.remove(code);
		}
		return stringResult(code);
	}

	private static String stringResult(String value) throws Exception {
		StringApiResult result = new StringApiResult();
		result.setResult(value);
		return XmlSerializer.objectToString(result, StringApiResult.class);
	}
}
