/*
 * Checks the backend chosen for a 46003 IMSI: pay turns the egame listener's answer into a result,
 * a confirmation dialog holds a pending pay until the user chooses, and pause and resume reach
 * EgameAgent. Shadows record each call in static fields. Because pay blocks until it gets an
 * answer, some pays run on a second thread and sync with the test through a Semaphore.
 */
package net.dranonex.pay;

import static net.dranonex.pay.GamePayTest.create;
import static net.dranonex.pay.GamePayTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GamePayIGameTest.ShadowEgamePay.class, GamePayIGameTest.ShadowEgameAgent.class })
public class GamePayIGameTest {
	/** Records each EgamePay.pay and answers as `answer` says: "success", "cancel", or not at all. */
	@Implements(EgamePay.class)
	public static class ShadowEgamePay {
		/**
		 * Tests set it while the pay thread reads it, hence volatile; null means the listener is
		 * never called.
		 */
		static volatile String answer;
		static Context context;
		static Map params;
		/**
		 * Released once per call, so a test can wait for or count calls made on another thread; it
		 * is released before answering, so a waiter also learns of a call that never gets an
		 * answer.
		 */
		static Semaphore called;

		@Implementation public static void pay(Context c, Map<String, String> p, EgamePayListener listener) {
			context = c;
			params = p;
			called.release();
			if ("success".equals(answer))
				listener.paySuccess(p);
			else if ("cancel".equals(answer))
				listener.payCancel(p);
		}
	}

	@Implements(EgameAgent.class)
	public static class ShadowEgameAgent {
		static Context paused, resumed;

		@Implementation public static void onPause(Context c) { paused = c; }
		@Implementation public static void onResume(Context c) { resumed = c; }
	}

	private final int[] result = new int[1];
	private Thread waiting;

	// Shadow fields are static and outlive each test, so answer and semaphore are renewed here; an
	// old semaphore could still hold permits.
	@Before public void reset() {
		ShadowEgamePay.answer = null;
		ShadowEgamePay.called = new Semaphore(0);
	}

	// Returns once EgamePay.pay has been entered and fails after 5 seconds; the pay itself may
	// still be waiting.
	private void payOnOwnThread(final String point) throws InterruptedException {
		waiting = new Thread(() -> result[0] = GameActivity.payInstance.pay(point));
		waiting.start();
		assertTrue(ShadowEgamePay.called.tryAcquire(5, TimeUnit.SECONDS));
	}

	// After 5 seconds it returns whatever result holds, even if the pay has not ended.
	private int awaitResult() throws InterruptedException {
		waiting.join(5000);
		return result[0];
	}

	@Test public void payReturnsWhatTheListenerAnswers() throws Exception {
		start("460031234567890").setKeyValue("p1.firstname", "gold");
		ShadowEgamePay.answer = "success";
		assertEquals(PayResult.eResultOK.ordinal(), GameActivity.payInstance.pay("p1"));
		assertSame(GameActivity.self, ShadowEgamePay.context);
		assertEquals("gold", ShadowEgamePay.params.get("toolsAlias"));
		assertEquals("sms", ShadowEgamePay.params.get("priority"));
		ShadowEgamePay.answer = "cancel";
		assertEquals(PayResult.eResultFailed.ordinal(), GameActivity.payInstance.pay("p1"));

		// With no answer the pay is still waiting after 300 ms; interrupting it then leaves
		// eResultNull as the result.
		ShadowEgamePay.answer = null;
		payOnOwnThread("p1");
		waiting.join(300);
		assertTrue(waiting.isAlive());
		waiting.interrupt();
		assertEquals(PayResult.eResultNull.ordinal(), awaitResult());
	}

	/** Shows the dialog while a pay of "p2" waits for an answer that doesn't come. */
	private AlertDialog dialogDuringPay() throws InterruptedException {
		ShadowEgamePay.answer = null;
		payOnOwnThread("p2");
		// Cleared so the later check proves a new EgamePay.pay call, not the one payOnOwnThread
		// waited for.
		ShadowEgamePay.params = null;
		((GamePayIGame)GameActivity.payInstance.instance).backgroundThreadProcessing();
		// Runs the tasks queued on the main looper so the dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message carries the p2.payInfo value 6 and the p2.lastname value 金币 that the calling
		// test sets.
		assertEquals("是否花费6元购买金币", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private void click(AlertDialog dialog, int which, String text) {
		assertEquals(text, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test public void dialogConfirmsOrCancelsThePay() throws Exception {
		GamePay pay = start("460031234567890");
		pay.setKeyValue("p2.payInfo", "6");
		pay.setKeyValue("p2.lastname", "金币");
		pay.setKeyValue("p2.firstname", "gold");
		AlertDialog dialog = dialogDuringPay();
		ShadowEgamePay.answer = "success";
		click(dialog, AlertDialog.BUTTON_POSITIVE, "购买");
		// A permit here means confirming made a second EgamePay.pay call, and its success ends the
		// waiting pay with eResultOK.
		assertTrue(ShadowEgamePay.called.tryAcquire());
		assertEquals("gold", ShadowEgamePay.params.get("toolsAlias"));
		assertEquals(PayResult.eResultOK.ordinal(), awaitResult());

		// Cancelling ends the pay as eResultFailed with no further EgamePay.pay call, so no permit
		// is left.
		click(dialogDuringPay(), AlertDialog.BUTTON_NEGATIVE, "取消");
		assertEquals(0, ShadowEgamePay.called.availablePermits());
		assertEquals(PayResult.eResultFailed.ordinal(), awaitResult());
	}

	@Test public void pauseAndResumeReachTheAgent() {
		ActivityController<GameActivity> activity = create("460031234567890").start().resume().pause();
		assertSame(activity.get(), ShadowEgameAgent.resumed);
		assertSame(activity.get(), ShadowEgameAgent.paused);
	}
}
