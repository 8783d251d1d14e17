/*
 * Stand-in for the framework's HTTP client, which no registry serves: only the members the
 * program calls, doing real HTTP through HttpURLConnection.
 */
package com.modnut.framework2.extend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {

	public enum METHOD {
		GET, POST
	}

	public String userAgent;
	public String acceptLanguage;
	public int timeout = 60000;

	public static class HttpClientResponse {
		public int code;
		public String text;
	}

	public class HttpClientRequest {
		public METHOD method;
		public HttpURLConnection conn;
		private String url;
		private HashMap<String, Object> params;
		private String body;

		public HttpClientRequest(String url, METHOD method, HashMap<String, Object> params) {
			this.url = url;
			this.method = method;
			this.params = params;
		}

		public HttpClientRequest initRequest() throws IOException {
			return initRequest(null);
		}

		/**
		 * Opens the connection; the params go into the query for a GET and into a form body for a
		 * POST, unless a JSON body was given.
		 */
		public HttpClientRequest initRequest(HashMap<String, String> headers) throws IOException {
			String query = toQuery(params);
			String address = url;
			if (method == METHOD.GET && !query.isEmpty()) {
				address += (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (userAgent != null)
				conn.setRequestProperty("User-Agent", userAgent);
			if (acceptLanguage != null)
				conn.setRequestProperty("Accept-Language", acceptLanguage);
			if (method == METHOD.POST)
				conn.setRequestProperty("Content-Type", body != null ? "application/json" : "application/x-www-form-urlencoded");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet())
					conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (method == METHOD.POST) {
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write((body != null ? body : query).getBytes(StandardCharsets.UTF_8));
				}
			}
			return this;
		}

		/**
		 * The body is read from the error stream for an error code, where the server sent one.
		 */
		public HttpClientResponse getResponse() throws IOException {
			HttpClientResponse response = new HttpClientResponse();
			response.code = conn.getResponseCode();
			InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				try (InputStream stream = in) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					stream.transferTo(out);
					response.text = out.toString(StandardCharsets.UTF_8);
				}
			}
			return response;
		}
	}

	/**
	 * A POST carrying the JSON body.
	 */
	public HttpClientRequest getNewRequest(String url, String body) {
		HttpClientRequest request = new HttpClientRequest(url, METHOD.POST, null);
		request.body = body;
		return request;
	}

	public HttpClientRequest getNewRequest(String url, HashMap<String, Object> params) {
		return new HttpClientRequest(url, METHOD.GET, params);
	}

	/**
	 * Posts the form. A failed connection gives a response whose text is null.
	 */
	public HttpClientResponse post(String url, HashMap<String, String> form) {
		try {
			return new HttpClientRequest(url, METHOD.POST, form == null ? null : new HashMap<String, Object>(form))
					.initRequest().getResponse();
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpClientResponse();
		}
	}

	private static String toQuery(HashMap<String, Object> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
			}
		}
		return query.toString();
	}
}
