package com.salama.easyhttp.client;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.Consts;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Stand-in for easyhttp's HttpClientUtil, which no registry serves, on Apache HttpClient.
 * Each call returns the answer's body; an answer that is not 2xx throws an HttpResponseException.
 */
public class HttpClientUtil {

	/** POST of the pairs as a UTF-8 form through the caller's client. */
	public static String doPost(HttpClient httpClient, String url, String[] names, String[] values) throws IOException {
		return httpClient.execute(build(RequestBuilder.post(url).setCharset(Consts.UTF_8), names, values),
				new BasicResponseHandler());
	}

	/** POST of the pairs as a form, in the charset given (null: UTF-8). */
	public static String doPost(String url, String[] names, String[] values, String charset) throws IOException {
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			RequestBuilder builder = RequestBuilder.post(url)
					.setCharset(charset == null ? Consts.UTF_8 : Charset.forName(charset));
			return httpClient.execute(build(builder, names, values), new BasicResponseHandler());
		}
	}

	private static HttpUriRequest build(RequestBuilder builder, String[] names, String[] values) {
		for (int i = 0; i < names.length; i++) {
			builder.addParameter(names[i], values[i]);
		}
		return builder.build();
	}
}
