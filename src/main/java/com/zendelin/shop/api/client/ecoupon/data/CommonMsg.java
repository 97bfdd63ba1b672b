/*
 * Pairs each response code with its message text. The codes repeat the RETURN_CODE values in
 * ECouponConsts, and the static getErrorMsg looks up a message by its code.
 */
package com.zendelin.shop.api.client.ecoupon.data;

public enum CommonMsg {
	OPERATION_SUCCESS("请求成功", "000000"),
	PARAMS_ERROR("参数错误", "100001"),
	VERSION_ERROR("VERSION参数错误", "100002"),
	MERCHANT_NOT_EXSIT("商户不存在", "100003"),
	REQUEST_TIMEOUT("操作接口调用限时", "100004"),
	SING_ERROR("签名错误", "100005"), 
	INTERFACE_PARAMS("接口参数错误", "100006"), 
	DECRPT_ERROR("解密错误", "100007"), 
	ACTIVITY_ITEM_NOT_EXIST("商品不存在", "200005"), 
	MERCHANT_NO_AUTH("当前商户无权限", "200013"), 
	SERVER_ERROR("服务器故障", "999999");
	private String errorMsg;
	private String errorCode;
	CommonMsg(String errorMsg, String errorCode){
		this.errorMsg = errorMsg;
		this.errorCode = errorCode;
	}
	
	/**
	 * Scans the constants in declaration order and returns the message of the first one whose code
	 * equals the argument; an unknown code or a null argument gives null.
	 */
	public static String getErrorMsg(String errorCode){
		for (CommonMsg record : CommonMsg.values()) {
			if (record.getErrorCode().equals(errorCode)) {
				return record.getErrorMsg();
			}
		}
		return null;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	/**
	 * These setters change the shared enum constant itself, so a new text or code is seen by every
	 * later lookup in the same JVM.
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
