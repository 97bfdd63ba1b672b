package com.zendelin.shop.api.client.ecoupon.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Shared part of the stand-in servers in stubs/: a JDK HttpServer on a loopback port (0: a free one)
 * that reads the form of a POST and answers XML. Any other method, and an answer of null, is a 404;
 * an IllegalArgumentException a 400.
 */
public abstract class LoopbackServer {

	private final HttpServer server;

	protected LoopbackServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	protected abstract String answer(String path, Map<String, String> params) throws Exception;

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		for (NameValuePair pair : URLEncodedUtils.parse(raw, StandardCharsets.UTF_8)) {
			params.put(pair.getName(), pair.getValue());
		}
		int status = 500;
		String body = "";
		try {
			body = "POST".equals(exchange.getRequestMethod()) ? answer(exchange.getRequestURI().getPath(), params) : null;
			status = body == null ? 404 : 200;
		} catch (IllegalArgumentException e) {
			status = 400;
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}
}
