package com.system.shuangzhi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.system.shuangzhi.entity.ConfigEntity;
import com.system.shuangzhi.util.ConfigUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: brings up the backend stand-in and runs the main looper until a response is handled. */
public final class Backend {

	private Backend() {
	}

	public static void start() throws java.io.IOException {
		backend.BackendServer.start();
	}

	/** Saves the logged-in user as LoginActivity does: isC 1 carrier, 2 shipper, 3 consignee. */
	public static void role(String userId, int isC) {
		ConfigEntity config = new ConfigEntity();
		config.userId = userId;
		config.isC = isC;
		ConfigUtil.saveConfig(RuntimeEnvironment.getApplication(), config);
	}

	/** Idles the paused main looper until the condition holds; fails after thirty seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs the tasks posted to the paused main looper, where handled answers are
			// delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the backend's answer");
			try {
				// Gives the request thread time to answer before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
