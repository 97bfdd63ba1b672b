/*
 * Builds the XML reply for a partner query: it fills a result object with the given code and
 * message, logs the pair along with the produced XML, and returns that string.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import com.zendelin.shop.api.client.ecoupon.data.ThirdptyQueryResult;

import org.apache.log4j.Logger;

public class ThirdptyQueryResultLogic {

	private static final Logger logger = Logger.getLogger(ThirdptyQueryResultLogic.class);

	public static String buildQueryResult(String resultCode, String resultMsg){
		ThirdptyQueryResult result = new ThirdptyQueryResult();

		result.setResultCode(resultCode);
		result.setResultMsg(resultMsg);

		String returnValue = result.toXml();
		logger.info("buildQueryResult;resultCode[" + resultCode + "]resultMsg[" + resultMsg + "]returnValue[" + returnValue + "]");

		return returnValue;
	}
	
}
