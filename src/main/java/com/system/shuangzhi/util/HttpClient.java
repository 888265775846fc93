package com.system.shuangzhi.util;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Sends every request of the app through one AsyncHttpClient. The library holds a handler only
 * weakly while its answer waits for the caller's thread, so a garbage collection in between would
 * lose the answer: each handler is held here until its messages have been handled.
 */
public class HttpClient {
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static final Set<AsyncHttpResponseHandler> held = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, hold(handler));
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, hold(handler));
	}

	private static ResponseHandlerInterface hold(final AsyncHttpResponseHandler h) {
		held.add(h);
		final Handler caller = new Handler(Looper.myLooper());
		return new ResponseHandlerInterface() {
			@Override
			public void sendFinishMessage() {
				h.sendFinishMessage();
				// queued behind the finish message, so it runs once the handler's messages are handled
				caller.post(new Runnable() {
					@Override
					public void run() {
						held.remove(h);
					}
				});
			}

			@Override
			public void sendResponseMessage(HttpResponse response) throws IOException {
				h.sendResponseMessage(response);
			}

			@Override
			public void sendStartMessage() {
				h.sendStartMessage();
			}

			@Override
			public void sendProgressMessage(int written, int total) {
				h.sendProgressMessage(written, total);
			}

			@Override
			public void sendSuccessMessage(int status, Header[] headers, byte[] body) {
				h.sendSuccessMessage(status, headers, body);
			}

			@Override
			public void sendFailureMessage(int status, Header[] headers, byte[] body, Throwable error) {
				h.sendFailureMessage(status, headers, body, error);
			}

			@Override
			public void sendRetryMessage() {
				h.sendRetryMessage();
			}

			@Override
			public URI getRequestURI() {
				return h.getRequestURI();
			}

			@Override
			public Header[] getRequestHeaders() {
				return h.getRequestHeaders();
			}

			@Override
			public void setRequestURI(URI uri) {
				h.setRequestURI(uri);
			}

			@Override
			public void setRequestHeaders(Header[] headers) {
				h.setRequestHeaders(headers);
			}

			@Override
			public void setUseSynchronousMode(boolean value) {
				h.setUseSynchronousMode(value);
			}
		};
	}
}
