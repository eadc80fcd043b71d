/*
 * Checks that the facade picks its backend from the SIM's IMSI, shares one key-value store with
 * it, and fails a pay on a foreign SIM. The create and start helpers here also set up the IGame
 * tests.
 */
package net.dranonex.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GameApplication;
import net.dranonex.game.GamePay.ExitResult;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamePayTest.ShadowUtils.class)
public class GamePayTest {
	@Implements(Utils.class)
	public static class ShadowUtils {
		static Context initialised;

		@Implementation public void initSDK(Context c, Utils.UnipayPayResultListener listener) { initialised = c; }
	}

	static ActivityController<GameActivity> create(String imsi) {
		// The IMSI is set before the activity is built, so the facade made in onCreate sees it.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		return Robolectric.buildActivity(GameActivity.class).create();
	}

	static GamePay start(String imsi) {
		create(imsi).start().resume();
		return GameActivity.payInstance;
	}

	@Test public void backendFollowsImsiPrefix() {
		assertSame(RuntimeEnvironment.getApplication(), GameApplication.self);
		// The application hook passed the application itself to Utils.initSDK.
		assertSame(GameApplication.self, ShadowUtils.initialised);
		// IMSIs starting 46000 pick GBox and 46001 Uni; 46003, a foreign IMSI and no IMSI all fall
		// back to IGame.
		String[] imsis = { "460001234567890", "460011234567890", "460031234567890", "310260000000000", null };
		Class[] backends = { GamePayGBox.class, GamePayUni.class, GamePayIGame.class, GamePayIGame.class, GamePayIGame.class };
		for (int i = 0; i < imsis.length; i++) {
			assertEquals(backends[i], start(imsis[i]).instance.getClass());
			// Only the GBox case leaves config.showTryGiftButton unset; all the others read
			// "false".
			assertEquals(i == 0 ? null : "false", GameActivity.payInstance.getKeyValue("config.showTryGiftButton"));
		}
	}

	@Test public void keyValuesShareOneStore() {
		ActivityController<GameActivity> activity = create("460031234567890");
		GamePay pay = GameActivity.payInstance;
		pay.setKeyValue("before", "1");
		activity.start().resume();
		pay.setKeyValue("after", "2");
		assertEquals("1", pay.getKeyValue("before"));
		// Read through the backend though set on the facade, which shows both use one store.
		assertEquals("2", pay.instance.getKeyValue("after"));
		assertEquals(ExitResult.eExitNull.ordinal(), pay.exitCheck());
		pay.init();
	}

	@Test public void payOnUnknownSimIsUnpaid() {
		// This test adds no EgamePay shadow, so the EgamePay class in use answers with payFailed
		// and pay gives eResultFailed.
		start("310260000000000").setKeyValue("p1.firstname", "gold");
		assertEquals(PayResult.eResultFailed.ordinal(), GameActivity.payInstance.pay("p1"));
	}
}
