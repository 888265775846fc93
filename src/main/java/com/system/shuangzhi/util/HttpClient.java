package com.system.shuangzhi.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

/**
 * Sends every request of the app through one AsyncHttpClient. async-http 1.4.4 holds a handler only
 * weakly while its answer waits for the main thread, so each is kept here until its request finishes.
 */
public class HttpClient {
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Static and unsynchronized; the callbacks that remove entries run on the main thread.
	 */
	private static Set<AsyncHttpResponseHandler> waiting = new HashSet<AsyncHttpResponseHandler>();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, keep(handler));
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, keep(handler));
	}

	private static AsyncHttpResponseHandler keep(final AsyncHttpResponseHandler handler) {
		// Forwards success and failure only; onFinish drops the wrapper from waiting, releasing
		// both it and the caller's handler.
		AsyncHttpResponseHandler kept = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				handler.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				waiting.remove(this);
			}
		};
		waiting.add(kept);
		return kept;
	}
}
