/*
 * Wraps remote e-coupon serial-code operations. Each public method packs its arguments into two
 * parallel String arrays and hands them, with the expected result type, to the shared ApiClient's
 * doApi. It then logs the call and its XML-serialized result at info level and returns that
 * result. The first two entries of every call name a remote service class and method, so one
 * client dispatches all five operations. No state is kept beyond the injected client, and any
 * exception from the call or from serialization reaches the caller without being logged.
 */
package com.zendelin.shop.api.client.ecoupon.service;

import MetoXML.Base.XmlParseException;
import MetoXML.XmlSerializer;

import com.zendelin.shop.util.api.ApiClient;
import com.zendelin.shop.util.api.data.IntApiResult;
import com.zendelin.shop.util.api.data.StringApiResult;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;

public class ECouponService
{
    private static final Logger logger = Logger.getLogger(ECouponService.class);

	/**
	 * Injected transport shared by every method. The constructor stores it as given, so a null
	 * client makes every call fail with a NullPointerException.
	 */
	private final ApiClient _apiClient;

	public ECouponService(ApiClient apiClient)
	{
		this._apiClient = apiClient;
	}
	
	/**
	 * Requests serial codes for an order. The order detail travels as an XML string unchanged, and
	 * the remote reply is read as an IntApiResult rather than the StringApiResult used by the
	 * other methods.
	 */
	public final IntApiResult requestSnCode(String app_order_no, String user_id, String xmlUserOrderDetail, String shop_id) 
			throws ClientProtocolException, IOException, XmlParseException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, IntrospectionException
	{
		// Names and values are matched by position. Indexes 0 and 1 select the remote service and
		// method, and each argument then sits at the same index as its name, so adding a parameter
		// means inserting into both arrays at the same place.
		IntApiResult result = _apiClient.doApi(IntApiResult.class, 
			new String[]{"serviceType", "serviceMethod", "app_order_no", "user_id", "xmlUserOrderDetail", "shop_id"}, 
			new String[]{"com.zendelin.shop.api.ecoupon.web.service.ECouponService", "requestSnCode", app_order_no, user_id, xmlUserOrderDetail, shop_id});
		
		// Logged only after doApi returns, so a failed call leaves no entry here. The result is
		// rendered through XmlSerializer, which can itself throw before the result is returned.
		logger.info(new StringBuilder().append("requestSnCode")
				.append(" [app_order_no][").append(app_order_no)
				.append("][user_id][").append(user_id)
				.append("][xmlUserOrderDetail][").append(xmlUserOrderDetail)
				.append("][shop_id][").append(shop_id)
				.append("][result][").append(XmlSerializer.objectToString(result, IntApiResult.class))
				.append("]").toString());
		
		return result;
	}

	/**
	 * Sends the coupon and serial-code pair to the remote freezeSnCode method and returns its
	 * StringApiResult.
	 */
	public final StringApiResult freezeSnCode(String coupon_id, String sn_code)
		throws ClientProtocolException, IOException, XmlParseException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, IntrospectionException
	{
		StringApiResult result = _apiClient.doApi(StringApiResult.class, 
			new String[]{"serviceType", "serviceMethod", "coupon_id", "sn_code"}, 
			new String[]{"com.zendelin.shop.api.ecoupon.web.service.ECouponService", "freezeSnCode", coupon_id, sn_code});
		
		logger.info(new StringBuilder().append("freezeSnCode")
				.append(" [coupon_id][").append(coupon_id)
				.append("][sn_code][").append(sn_code)
				.append("][result][").append(XmlSerializer.objectToString(result, StringApiResult.class))
				.append("]").toString());
		
		return result;
	}
	
	/**
	 * Same shape as freezeSnCode, with only the remote method name changed, so both take identical
	 * arguments.
	 */
	public final StringApiResult unFreezeSnCode(String coupon_id, String sn_code)
		throws ClientProtocolException, IOException, XmlParseException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, IntrospectionException
	{
		StringApiResult result = _apiClient.doApi(StringApiResult.class, 
			new String[]{"serviceType", "serviceMethod", "coupon_id", "sn_code"}, 
			new String[]{"com.zendelin.shop.api.ecoupon.web.service.ECouponService", "unFreezeSnCode", coupon_id, sn_code});
	
		logger.info(new StringBuilder().append("unFreezeSnCode")
				.append(" [coupon_id][").append(coupon_id)
				.append("][sn_code][").append(sn_code)
				.append("][result][").append(XmlSerializer.objectToString(result, StringApiResult.class))
				.append("]").toString());
		
		return result;
	}

	/**
	 * Passes seven caller values, including response_url, to the remote thirdptyRequetSnCode
	 * method. The value of apply_id travels under the key apply_ids.
	 */
	public final StringApiResult thirdptyRequetSnCode(String user_id, String coupon_id, String apply_id, String activity_item_id, String response_url, String transcode, String shop_id) 
			throws ClientProtocolException, IOException, XmlParseException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, IntrospectionException
	{
		StringApiResult result = _apiClient.doApi(StringApiResult.class, 
			new String[]{
				"serviceType", 
				"serviceMethod", 
				"user_id", 
				"coupon_id", 
				"apply_ids",
				"activity_item_id",
				"response_url",
				"transcode",
				"shop_id"
				},
			new String[]{
				"com.zendelin.shop.api.ecoupon.web.service.ECouponService", 
				"thirdptyRequetSnCode", 
				user_id,
				coupon_id, 
				apply_id,
				activity_item_id,
				response_url,
				transcode,
				shop_id
				});
		
		// response_url is sent to the remote method but not written to this log line.
		logger.info(new StringBuilder().append("thirdptyRequetSnCode")
				.append(" [user_id][").append(user_id).append("[coupon_id][").append(coupon_id)
				.append("][apply_id][").append(apply_id).append("][activity_item_id][").append(activity_item_id)
				.append("][transcode][").append(transcode).append("[shop_id][").append(shop_id)
				.append("][result][").append(XmlSerializer.objectToString(result, StringApiResult.class))
				.append("]").toString());
		
		return result;
	}
	
	/**
	 * count is the only non-String argument and is converted to its decimal text, for example 3
	 * becomes "3", because the value array is a String[].
	 */
	public final StringApiResult taskRequestSnCode(String user_id, String coupon_id, String coupon_send_no, String activity_item_id, int count, String shop_id) 
			throws ClientProtocolException, IOException, XmlParseException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, IntrospectionException
	{
		StringApiResult result = _apiClient.doApi(StringApiResult.class, 
			new String[]{
				"serviceType", 
				"serviceMethod", 
				"user_id", 
				"coupon_id",
				"coupon_send_no",
				"activity_item_id", 
				"count", 
				"shop_id"
				},
			new String[]{
				"com.zendelin.shop.api.ecoupon.web.service.ECouponService", 
				"taskRequestSnCode", 
				user_id,
				coupon_id,
				coupon_send_no,
				activity_item_id, 
				String.valueOf(count),
				shop_id});
		
		logger.info(new StringBuilder().append("taskRequestSnCode")
				.append(" [user_id][").append(user_id).append("[coupon_id][").append(coupon_id)
				.append("][coupon_send_no][").append(coupon_send_no).append("][activity_item_id][").append(activity_item_id)
				.append("][count][").append(count).append("][shop_id][").append(shop_id)
				.append("][result][").append(XmlSerializer.objectToString(result, StringApiResult.class))
				.append("]").toString());
		
		return result;
	}
}
