/*
 * Carries a result code and message and renders them as XML whose root is named
 * ECouponConsts.QUERY_RESULT.
 */
package com.zendelin.shop.api.client.ecoupon.data;

import MetoXML.XmlSerializer;

/**
 * 响应消息
 */
public class ThirdptyQueryResult {

	public static final String OBJ_NAME = "ThirdptyQueryResult";

	private String resultCode = "";
	private String resultMsg = "";

	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String toXml(){
		try{
			String returnValue = XmlSerializer.objectToString(this, ThirdptyQueryResult.class, false);
			// The serializer names the root element after the simple class name, which equals
			// OBJ_NAME, so this replacement renames both the opening and the closing tag.
			returnValue = returnValue.replaceAll(ThirdptyQueryResult.OBJ_NAME, ECouponConsts.QUERY_RESULT);
			return returnValue;
		}catch(Exception e){
			return null;
		}
	}
}
