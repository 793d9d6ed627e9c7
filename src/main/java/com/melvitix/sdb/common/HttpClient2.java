package com.melvitix.sdb.common;

import org.json.JSONObject;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;


public final class HttpClient2 {
	/** 最近发出的连接，供 disconnect() 中断 */
	private static HttpURLConnection connection;

	private static HttpClient2 instance;

	private static HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

	/**
	 * 直接传递
	 */
	public static String post(String action) {
		// No form fields are sent, so the request body is empty and only the URL carries data.
		return HttpClient2.postForm(action, new HashMap());
	}

	/**
	 * @param urlBase 服务器url
	 * @param action 待发送请求
	 * @param query 公共查询参数
	 * @param values 待发送数据
	 * @return 响应内容
	 */
	private static String doPost(final String urlBase, final String action, final String query, final HashMap values) {
		// This empty JSON object text is returned unless a branch below replaces it.
		String message = new JSONObject().toString();
		final StringBuffer requestUrl = new StringBuffer();
		final StringBuffer postBuff = new StringBuffer();
		// 合并请求串
		requestUrl.append(urlBase).append(action).append(query);
		// 合并输出数据
		for (Object key : values.keySet()) {
			String keyStr = key.toString();
			if (values.get(keyStr) == null) {
				values.put(keyStr, "");
			}
			postBuff.append(keyStr).append("=").append(URLEncoder.encode(values.get(keyStr).toString())).append("&");
		}
		StringBuffer receive = new StringBuffer();
		HttpURLConnection connection = null;

		try {
			// This sets the default for every HttpsURLConnection in the process, not only this
			// one.
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
			HttpClient2.connection = connection = (HttpURLConnection) new URL(requestUrl.toString()).openConnection();
			// 指定请求方法
			connection.setRequestMethod("POST");
			// 设置连接超时的时间
			connection.setConnectTimeout(15000);
			// Both the connect and the read give up after 15 s. Either one reaches the
			// SocketTimeoutException catch.
			connection.setReadTimeout(15000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("User-Agent", "ANDROID");
			// 发送已保存的Cookie
			connection.setRequestProperty("Cookie", buildCookieHeader(AppState.sortedCache));
			// 发送数据
			final String content = "----------------------begin connect " + action + "-----------------------------";
			// The body has to be fully written and closed before getResponseCode, which completes
			// the request.
			final OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
			outputStream.write((postBuff.toString()).getBytes());
			outputStream.flush();
			outputStream.close();
			postBuff.toString();
			// 读取返回内容
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 保存响应中的Cookie
				int i = 1;
				while (true) {
					String headerFieldKey = connection.getHeaderFieldKey(i);
					if (headerFieldKey == null) {
						break;
					} else if (headerFieldKey.equalsIgnoreCase("Set-Cookie")) {
						String headerField = connection.getHeaderField(i);
						// Only name=value before the first ';' (the whole header when it has none) is
						// kept, so "SID=x1; Path=/" stores SID -> x1; the value may be empty or hold '='.
						String nameValue = headerField.indexOf(";") < 0 ? headerField : headerField.substring(0, headerField.indexOf(";"));
						String[] parts = nameValue.split("=", 2);
						AppState.sortedCache.put(parts[0], parts[1]);
					}
					i++;
				}
				final BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
				final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String temp = "";
				// readLine strips line breaks, so the lines are joined with no separator.
				while ((temp = reader.readLine()) != null) {
					receive.append(temp);
				}
				message = receive.toString();
			} else {
				// 失败
				message = "{\"ReturnCode\":\"NOT 200\",\"ReturnMessage\":\"I01:通信异常，请稍后再试！\"}";
			}

		} catch (java.net.UnknownHostException e) {
			message = "{\"ReturnCode\":\"UnknownHostException\",\"ReturnMessage\":\"I02:通信异常，请稍后再试！\"}";
			e.printStackTrace();
		} catch (java.net.SocketTimeoutException e) {
			// A timed-out SSL handshake ("SSL handshake timed out") gets the same reply.
			message = "{\"ReturnCode\":\"SocketTimeoutException\",\"ReturnMessage\":\"I03:通信异常，请稍后再试！\"}";
			e.printStackTrace();
		} catch (java.io.IOException e) {
			message = "{\"ReturnCode\":\"IOException\",\"ReturnMessage\":\"I04:通信异常，请稍后再试！\"}";
			e.printStackTrace();
		} finally {
			// This runs on every path, including the error paths.
			connection.disconnect();
		}
		return message;
	}

	/**
	 * values must be a HashMap, or the cast below throws ClassCastException.
	 */
	public static String postForm(String action, Map values) {
		if (instance == null) {
			new HttpClient2();
		}
		// The system property sdb.server.url points the app at another server.
		String serverUrl = System.getProperty("sdb.server.url", "https://ebank.bank.example/ipay/");
		// action sits between the base URL and this query string, so it becomes the last path
		// part just before '?'.
		String query = "?_locale=zh_CN" + "&BankId=9999" + "&loginType=W" + "&";
		return doPost(serverUrl, action, query, (HashMap) values);
	}

	/** 创建请求包头Cookie */
	private static String buildCookieHeader(Map map) {
		// An empty map gives an empty Cookie header value.
		if (map.size() == 0) {
			return "";
		}
		final StringBuffer cookieHeader = new StringBuffer();
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			cookieHeader.append((String) entry.getKey());
			cookieHeader.append('=');
			cookieHeader.append(((String) entry.getValue()));
			cookieHeader.append(';');
		}
		// 去除最后';'
		return cookieHeader.toString().substring(0, cookieHeader.toString().length() - 1);
	}

	/**
	 * 关闭连接
	 */
	public static void disconnect() {
		// connection is null until the first request has been made.
		if (connection != null) {
			connection.disconnect();
		}
	}
}
