/*
 * Tests the third-party logic classes against a ThirdptyMerchantStub on a free loopback port that
 * shares one token, AES key and IV with them. It covers send-code and notify pushes over http and
 * https, the sign and field checks on incoming queries, result XML and message encryption. printed
 * shows the token is not written out during a push, and signedQuery builds a correctly signed
 * query so that single-field changes can be checked.
 */
package com.zendelin.shop.api.client.ecoupon.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.epointchina.o2o.ecoupon2.thirdpty.logic.CommonLogic;
import com.zendelin.shop.api.client.ecoupon.data.CommonMsg;
import com.zendelin.shop.api.client.ecoupon.data.ECouponConsts;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyHead;
import com.zendelin.shop.api.client.ecoupon.data.ThirdptyQuery;
import com.zendelin.shop.api.client.ecoupon.data.querycode.ThirdptySearchCodeQueryMessage;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeNotify;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeNotifyMessage;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeQuery;
import com.zendelin.shop.api.client.ecoupon.data.sendcode.ThirdptySendCodeQueryMessage;
import com.zendelin.shop.api.client.ecoupon.stubs.ThirdptyMerchantStub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ThirdptyLogicTest {

	/**
	 * The merchant is built with this same token; a logic built with any other token fails its
	 * sign check.
	 */
	private static final String TOKEN = "token-1";
	/**
	 * Key and IV are 16 ASCII characters each, so 16 UTF-8 bytes: an AES-128 key and a CBC IV.
	 */
	private static final String KEY = "0123456789abcdef";
	private static final String IV = "fedcba9876543210";
	/**
	 * Replies are matched by containment, since only the result code in them is fixed.
	 */
	private static final String OK = "<resultCode>000000</resultCode>";

	private static ThirdptyMerchantStub merchant;
	private static String url;
	private static String httpsUrl;
	// Speaks plain HTTP for https URLs, so the https branches reach the stand-in.
	private static final HttpClient plainHttpsClient = HttpClients.custom()
			.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("https", PlainConnectionSocketFactory.INSTANCE).build())).build();

	@BeforeClass
	public static void startMerchant() throws Exception {
		// Port 0 binds a free port. Both URLs point at the same plain-HTTP server, and the https
		// one is reached through plainHttpsClient.
		merchant = new ThirdptyMerchantStub(TOKEN, KEY, IV, 0);
		merchant.start();
		url = "http://127.0.0.1:" + merchant.getPort() + "/notify";
		httpsUrl = "https://127.0.0.1:" + merchant.getPort() + "/notify";
	}

	@AfterClass
	public static void stopMerchant() {
		merchant.stop();
	}

	@Test
	public void pushSendCodeIsAnsweredByTheMerchant() {
		ThirdptySendCodeQuery query = head(new ThirdptySendCodeQuery());
		query.setMessage(new ThirdptySendCodeQueryMessage());
		// printed runs the push with stdout and the log captured. The push must succeed, and the
		// token must appear in neither output.
		assertFalse(printed(() -> assertTrue(new ThirdptyQueryECouponLogic(TOKEN, KEY, IV).pushSendCode(null, url, query)
				.contains(OK))).contains(TOKEN));
		assertTrue(new ThirdptyQueryECouponLogic(TOKEN, KEY, IV).pushSendCode(plainHttpsClient, httpsUrl, query).contains(OK));
		// With the token "other" the merchant rejects the sign and answers 100005.
		assertTrue(new ThirdptyQueryECouponLogic("other", KEY, IV).pushSendCode(null, url, query).contains("<resultCode>100005</resultCode>"));
	}

	@Test
	public void pushSendCodeNotifyIsAnsweredByTheMerchant() {
		ThirdptyQueryECouponLogic logic = new ThirdptyQueryECouponLogic(TOKEN, KEY, IV);
		assertTrue(logic.pushSendCodeNotify(null, url, notifyQuery()).contains(OK));
		assertTrue(logic.pushSendCodeNotify(plainHttpsClient, httpsUrl, notifyQuery()).contains(OK));
	}

	@Test
	public void notifyLogicPushIsDeliveredAndVerified() throws Exception {
		ThirdptyNotifyLogic logic = new ThirdptyNotifyLogic(TOKEN, KEY, IV);
		assertFalse(printed(() -> assertTrue(logic.pushSendCodeNotify(null, url, notifyQuery()))).contains(TOKEN));
		assertEquals(ECouponConsts.RETURN_CODE_SUCCESS, merchant.getLastCode());
		assertTrue(logic.pushSendCodeNotify(plainHttpsClient, httpsUrl, notifyQuery()));
		int closedPort;
		// Binding port 0 and closing the socket at once yields a port that is almost surely
		// closed. The push then cannot connect and must report false rather than throw.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertFalse(logic.pushSendCodeNotify(null, "http://127.0.0.1:" + closedPort + "/notify", notifyQuery()));
	}

	@Test
	public void verifyNotifyChecksTheSign() {
		ThirdptyQueryECouponLogic logic = new ThirdptyQueryECouponLogic(TOKEN, KEY, IV);
		// signedQuery signs with TOKEN, so the untouched query verifies; changing the message
		// afterwards must give the sign error.
		assertEquals(ECouponConsts.RETURN_CODE_SUCCESS, logic.verifyNotify(signedQuery()));
		ThirdptyQuery changed = signedQuery();
		changed.setMessage("changed");
		assertEquals(ECouponConsts.RETURN_CODE_SIGN_ERROR, logic.verifyNotify(changed));
	}

	@Test
	public void verifyQueryChecksEachField() {
		// Every change but the last also alters a signed field. These codes therefore hold only if
		// verifyQuery checks version, merchant id, timestamp, method and message before the sign.
		// An unchanged query gives 000000.
		assertEquals("000000", verifyChanged(query -> { }));
		assertEquals("100002", verifyChanged(query -> query.setVersion("2.0")));
		assertEquals("100003", verifyChanged(query -> query.setMerchantId("")));
		assertEquals("100001", verifyChanged(query -> query.setTimestamp("now")));
		// The timestamp is one second past MAX_QUERY_PERIOD, which is multiplied by 1000 here and
		// so counted in seconds against millisecond timestamps.
		assertEquals("100004", verifyChanged(query -> query.setTimestamp(String.valueOf(System.currentTimeMillis()
				- (ECouponConsts.MAX_QUERY_PERIOD + 1) * 1000))));
		assertEquals("100006", verifyChanged(query -> query.setMethod("30")));
		assertEquals("100001", verifyChanged(query -> query.setMessage("")));
		assertEquals("100005", verifyChanged(query -> query.setSign("BAD")));
	}

	@Test
	public void buildQueryResultAndErrorMsg() {
		// The root is written as Result and the message comes from CommonMsg; a code CommonMsg
		// does not know gives a null message.
		assertEquals("<Result><resultCode>100005</resultCode><resultMsg>签名错误</resultMsg></Result>",
				ThirdptyQueryResultLogic.buildQueryResult("100005", CommonMsg.getErrorMsg("100005")));
		assertNull(CommonMsg.getErrorMsg("123456"));
	}

	@Test
	public void messagesAreWrittenAsMessageAndEncrypted() {
		ThirdptySendCodeQueryMessage sendCode = new ThirdptySendCodeQueryMessage();
		sendCode.setOpenID("o<1>");
		sendCode.setCertNo("c1");
		// Properties appear in name order, and < and > are escaped. Fields left at their empty
		// default still appear as empty elements.
		assertEquals("<Message><activityItemId></activityItemId><certNo>c1</certNo><openID>o&lt;1&gt;</openID>"
				+ "<responseUrl></responseUrl><transcode></transcode></Message>", sendCode.toXml());
		assertEquals("<Message><certNo></certNo><openID></openID><transcode>t1</transcode></Message>",
				searchCode("t1").toXml());
		String notifyXml = notifyQuery().getMessage().toXml();
		assertTrue(notifyXml.startsWith("<Message><activityItemId>"));
		// Decrypting with the merchant's code must give back the exact XML.
		assertEquals(notifyXml, ThirdptyMerchantStub.decrypt(new ThirdptyMessageLogic().encrypt(notifyXml, KEY, IV), KEY, IV));
		// A 5-byte key is not an AES key size, so encrypt returns null.
		assertNull(new ThirdptyMessageLogic().encrypt(notifyXml, "short", IV));
	}

	/** What the run writes to stdout and to the log at any level. */
	private static String printed(Runnable run) {
		// stdout and a root-logger appender write into one buffer, so both are checked together.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
		Logger.getRootLogger().addAppender(appender);
		System.setOut(new PrintStream(out, true));
		try {
			run.run();
		} finally {
			// Both are restored even when the run throws, as on a failed assertion, so later tests
			// print and log as usual.
			System.setOut(stdout);
			Logger.getRootLogger().removeAppender(appender);
		}
		return out.toString();
	}

	private static ThirdptySearchCodeQueryMessage searchCode(String transcode) {
		ThirdptySearchCodeQueryMessage message = new ThirdptySearchCodeQueryMessage();
		message.setTranscode(transcode);
		return message;
	}

	/**
	 * Fills in a valid header with the current time in milliseconds. It returns the same object
	 * typed as passed, so callers keep the subclass.
	 */
	private static <T extends ThirdptyHead> T head(T head) {
		head.setVersion(ECouponConsts.VERSION_1_0);
		head.setMerchantId("merchant-1");
		head.setTimestamp(String.valueOf(System.currentTimeMillis()));
		head.setMethod(ECouponConsts.METHOD_QEY_SENDCODE);
		return head;
	}

	/**
	 * Builds a new notify on each call, so pushes never share a message object.
	 */
	private static ThirdptySendCodeNotify notifyQuery() {
		ThirdptySendCodeNotify notify = head(new ThirdptySendCodeNotify());
		ThirdptySendCodeNotifyMessage message = new ThirdptySendCodeNotifyMessage();
		message.setCertNo("cert-1");
		notify.setMessage(message);
		return notify;
	}

	private static ThirdptyQuery signedQuery() {
		ThirdptyQuery query = head(new ThirdptyQuery());
		query.setMessage("encrypted");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(ECouponConsts.PARAMNAME_VERSION, query.getVersion());
		paramMap.put(ECouponConsts.PARAMNAME_MERCHANT_ID, query.getMerchantId());
		paramMap.put(ECouponConsts.PARAMNAME_TIMESTAMP, query.getTimestamp());
		paramMap.put(ECouponConsts.PARAMNAME_METHOD, query.getMethod());
		paramMap.put(ECouponConsts.PARAMNAME_MESSAGE, query.getMessage());
		// The sign is the upper-cased MD5 of CommonLogic's joined string of the five parameters
		// and TOKEN, so any later change to those fields breaks it.
		query.setSign(CommonLogic.toMD5(CommonLogic.getKeySortDataStringForNoneEquals(paramMap, TOKEN)).toUpperCase());
		return query;
	}

	private static String verifyChanged(Consumer<ThirdptyQuery> change) {
		ThirdptyQuery query = signedQuery();
		// The change comes after signing, so the sign stays the one made for the unchanged query.
		change.accept(query);
		return new ThirdptyQueryLogic(TOKEN).verifyQuery(query, ECouponConsts.VERSION_1_0);
	}
}
