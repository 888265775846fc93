package com.system.shuangzhi.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends every request of the app through one AsyncHttpClient.
 */
public class HttpClient {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
