/*
 * Extends application start-up by loading the native library "megjb" and initialising the dcLoader
 * payment SDK with a listener whose PayResult body is empty.
 */
package net.dranonex.pay;

import com.unicom.dcLoader.Utils;

import net.dranonex.game.GameApplication;

public class GamePayApplication extends net.dranonex.game.GamePayApplication {
	@Override public void onApplicationCreate() {
		super.onApplicationCreate();
		System.loadLibrary("megjb");
		Utils.getInstances().initSDK(GameApplication.self, new Utils.UnipayPayResultListener() {
			public void PayResult(String orderid, int resultCode, int flag, String resultString) {
			}
		});
	}
}
