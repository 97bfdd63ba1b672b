/*
 * Holds the user id, voucher number and transcode for a code query and turns them into an XML
 * string whose root element is Message.
 */
package com.zendelin.shop.api.client.ecoupon.data.querycode;

import MetoXML.XmlSerializer;

import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;

public class ThirdptySearchCodeQueryMessage {

	public static final String OBJ_NAME = "ThirdptySearchCodeQueryMessage";

	private String openID = "";
	private String certNo = "";
	private String transcode = ""; 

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
	public String getTranscode() {
		return transcode;
	}
	public void setTranscode(String transcode) {
		this.transcode = transcode;
	}


	public String toXml(){
		try{
			String returnValue = XmlSerializer.objectToString(this, ThirdptySearchCodeQueryMessage.class, false);
			// replaceAll swaps every occurrence of the class name, so both the opening and closing
			// root tags become Message, and a field value holding that exact text is renamed too;
			// any serialization exception returns null.
			returnValue = returnValue.replaceAll(ThirdptySearchCodeQueryMessage.OBJ_NAME, ECouponConsts.MESSAGE);
			return returnValue;
		}catch(Exception e){
			return null;
		}
	}

}
