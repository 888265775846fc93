package com.system.shuangzhi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: brings up the backend stand-in and runs the main looper until a response is handled. */
public final class Backend {

	private Backend() {
	}

	public static void start() throws java.io.IOException {
		backend.BackendServer.start();
	}

	/** Idles the paused main looper until the condition holds; fails after thirty seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the backend's answer");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
