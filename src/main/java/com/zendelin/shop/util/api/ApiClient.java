package com.zendelin.shop.util.api;

import MetoXML.XmlDeserializer;
import MetoXML.Base.XmlParseException;
import MetoXML.Util.ClassFinder;

import com.salama.easyhttp.client.HttpClientUtil;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.apache.http.client.ClientProtocolException;

/**
 * Calls one api of the shop's web service: the names and values are POSTed as a form to
 * http://{sAddress}:{port}/{apiName}/{urlSecret}, and the XML answer is read into the result class.
 */
public class ApiClient {

	private final String url;
	private final ClassFinder classFinder;

	public ApiClient(String urlSecret, String apiName, String sAddress, int port, ClassFinder classFinder) {
		this.url = "http://" + sAddress + ":" + port + "/" + apiName + "/" + urlSecret;
		this.classFinder = classFinder;
	}

	/**
	 * An answer that is not 2xx is thrown as an HttpResponseException.
	 */
	public <T> T doApi(Class<T> resultClass, String[] names, String[] values)
			throws ClientProtocolException, IOException, XmlParseException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, IntrospectionException {
		String returnValue = HttpClientUtil.doPost(url, names, values, null);
		return resultClass.cast(XmlDeserializer.stringToObject(returnValue, resultClass, classFinder));
	}
}
