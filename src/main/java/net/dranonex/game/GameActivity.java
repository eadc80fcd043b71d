/*
 * Keeps the latest activity and a new payment facade in static fields, then passes create, pause
 * and resume on to that facade; pause and resume need onCreate to have run first.
 */
package net.dranonex.game;

import android.app.Activity;
import android.os.Bundle;

import net.dranonex.pay.GamePay;

public class GameActivity extends Activity {
	public static GameActivity self;
	public static GamePay payInstance;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		payInstance = new GamePay();
		payInstance.onActivityCreate();
	}

	@Override protected void onPause() {
		super.onPause();
		payInstance.onActivityPause();
	}

	@Override protected void onResume() {
		super.onResume();
		payInstance.onActivityResume();
	}
}
