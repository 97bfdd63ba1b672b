/*
 * Shared constants for the e-coupon exchange: the request parameter names, the return codes that
 * the verification methods hand back, the two accepted method codes, and the element names used
 * when messages become XML. The allowed clock skew is in seconds and is compared against
 * timestamps that verifyTimestamp reads as milliseconds.
 */
package com.zendelin.shop.api.client.ecoupon.data;

public class ECouponConsts {

	/*
	 * 请求时间戳允许的最大时间差(秒)
	 */
	public static final long MAX_QUERY_PERIOD = 300L;

	/*
	 * 成功
	 */
	public static final String RETURN_CODE_SUCCESS = "000000";

	public static final String DEFAULT_APP_ORDER_NO = "0";
	public static final int DEFAULT_SUB_ORDER_NO = 0;

	/**
	 * A request's version must exactly equal the connectVersion passed to verifyQuery; any
	 * mismatch returns RETURN_CODE_VERSION_ERROR.
	 */
	public static final String VERSION_1_0 = "1.0";

	public static final String DEFAULT_EBUY_OPEN_ID = "";
	public static final String DEFAULT_NICKNAME = "";
	public static final String DEFAULT_HEAD_URL = "";

	public static final int DEFAULT_GENDER = 0;
	public static final String DEFAULT_CARD = "";
	public static final String DEFAULT_MOBILE = "";
	public static final int DEFAULT_COUNT = 0;


	
	/*
	 * 回调核销券数据接口-参数列表属性名
	 */
	public final static String PARAMNAME_CERT_NO = "certNo"; // 核销券数据接口-参数列表属性--凭证号
	public final static String PARAMNAME_OPEN_ID = "openId"; // 核销券数据接口-参数列表属性--用户标识
	public final static String PARAMNAME_ACTIVITY_ID = "activityId"; // 核销券数据接口-参数列表属性--活动ID
	public final static String PARAMNAME_TRANSCODE = "activityCount"; // 核销券数据接口-参数列表属性--数量

	/*
	 * 回调接口-参数列表属性名
	 */
	public final static String PARAMNAME_VERSION = "version";
	/**
	 * These names are the keys of both the posted form fields and the map that gets signed; sign
	 * itself is never put into the signed map.
	 */
	public final static String PARAMNAME_MERCHANT_ID = "merchantId";
	public final static String PARAMNAME_TIMESTAMP = "timestamp";
	public final static String PARAMNAME_METHOD = "method";
	public final static String PARAMNAME_MESSAGE = "message";
	public final static String PARAMNAME_SIGN = "sign";

	/*
	 * 错误码状态
	 */
	public static final String RETURN_CODE_PARAMS_INVALID = "100001"; // 参数错误
	public static final String RETURN_CODE_VERSION_ERROR = "100002"; // VERSION参数错误
	public static final String RETURN_CODE_MERCHANT_ID_NOT_EXIST = "100003"; // 商户不存在
	public static final String RETURN_CODE_OUTOFDATE = "100004"; // 操作时间过期
	public static final String RETURN_CODE_SIGN_ERROR = "100005"; // 签名错误
	public static final String RETURN_CODE_METHOD_INVALID = "100006"; // 接口参数错误
	public static final String RETURN_CODE_DECRIPT_ERROR = "100007"; // 解密错误

	
	public static final String RETURN_CODE_ACTIVITY_ITEM_NOT_EXIST = "200005"; // 商品不存在
	public static final String RETURN_CODE_MERCHANT_NO_AUTH = "200013"; // 当前商户无权限
	public static final String RETURN_CODE_SYSTEM_ERROR = "999999"; // 服务器故障

	// 回调地址
	public static final String THIRD_RETURN_URL = "";
	// 第三方优惠券查询核销码信息
	public static final String THIRD_SEARCH_CODE_INFO_URL = "http://coupon-test.example/shop_ticket_test/thirdecoupon/1.0";

	/*
	 * 查询核销码信息method
	 */
	public static final String METHOD_QEY_SENDCODE = "10"; // 请求发送优惠券
	/**
	 * verifyParams accepts only these two method values; any other value yields
	 * RETURN_CODE_METHOD_INVALID.
	 */
	public static final String METHOD_QEY_QUERYCODE = "20"; // 查询核销码信息
	

	/**
	 * 响应消息结构
	 */
	public static final String QUERY_RESULT = "Result";
	/**
	 * Root element name that the message classes' toXml methods put in place of their own class
	 * name.
	 */
	public static final String MESSAGE = "Message";
}
