/*
 * Posts name/value pairs as a UTF-8 form with Apache HttpClient, either through the caller's
 * client or through a fresh one. It reports only whether the status was 200.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import com.epointchina.o2o.ecoupon2.thirdpty.logic.CommonLogic;

import java.io.IOException;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class ThirdptyCommonLogic extends CommonLogic {

	/**
	 * POST the pairs as a form through the given client; true when the answer is HTTP 200.
	 */
	public static boolean doPostHttps(HttpClient httpClient, String url, String[] names, String[] values) throws IOException {
		RequestBuilder builder = RequestBuilder.post(url).setCharset(Consts.UTF_8);
		// Pairs are matched by index, so values needs at least names.length entries.
		for (int i = 0; i < names.length; i++) {
			builder.addParameter(names[i], values[i]);
		}
		HttpResponse response = httpClient.execute(builder.build());
		// Draining the body frees the connection for the caller's client.
		EntityUtils.consume(response.getEntity());
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	public static boolean doPost(String url, String[] names, String[] values) throws IOException {
		// Builds a new client for each call; try-with-resources closes it even when the post
		// throws.
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			return doPostHttps(httpClient, url, names, values);
		}
	}
}
