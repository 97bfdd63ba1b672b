/*
 * Holds four string fields, all empty by default, and writes them as XML whose root is renamed to
 * ECouponConsts.MESSAGE. The test builds one per notify and encrypts that XML.
 */
package com.zendelin.shop.api.client.ecoupon.data.sendcode;

import MetoXML.XmlSerializer;

import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;

/**
 * 第三方异步回调data数据
 */
public class ThirdptySendCodeNotifyMessage {

	public static final String OBJ_NAME = "ThirdptySendCodeNotifyMessage";

	private String openID = "";				// 用户OPENID
	private String certNo = "";			// 验证码
	private String activityItemId = ""; 	// 商户产品活动ID
	private String transcode = ""; 			// 兑换码(下单流水号)

	public String getOpenID() {
		return openID;
	}
	public void setOpenID(String openID) {
		this.openID = openID;
	}
	public String getCertNo() {
		return certNo;
	}
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}
	public String getActivityItemId() {
		return activityItemId;
	}
	public void setActivityItemId(String activityItemId) {
		this.activityItemId = activityItemId;
	}
	public String getTranscode() {
		return transcode;
	}
	public void setTranscode(String transcode) {
		this.transcode = transcode;
	}

	/**
	 * Any serializer exception is swallowed and gives null, so callers get no exception to catch.
	 */
	public String toXml(){
		try{
			String returnValue = XmlSerializer.objectToString(this, ThirdptySendCodeNotifyMessage.class, false);
			// OBJ_NAME is the class's simple name, which the serializer uses for the root tag;
			// replaceAll renames both the opening and the closing tag.
			returnValue = returnValue.replaceAll(ThirdptySendCodeNotifyMessage.OBJ_NAME, ECouponConsts.MESSAGE);
			return returnValue;
		}catch(Exception e){
			return null;
		}
	}

}
