/*
 * On app start, stores itself in a static field, then runs the payment plug-in's application hook.
 */
package net.dranonex.game;

import android.app.Application;

public class GameApplication extends Application {
	public static GameApplication self;

	@Override public void onCreate() {
		super.onCreate();
		self = this;
		new net.dranonex.pay.GamePayApplication().onApplicationCreate();
	}
}
