package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's payment SDK, which can't be had here: initialising it does nothing
 * and it never calls the listener.
 */
public class Utils {
	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String orderid, int resultCode, int flag, String resultString);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
	}
}
