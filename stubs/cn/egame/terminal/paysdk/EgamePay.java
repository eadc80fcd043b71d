package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for China Telecom's egame payment SDK, which can't be had here: it charges nothing and
 * answers every pay as failed, unpaid.
 */
public class EgamePay {
	private static final int UNPAID = -1;

	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		listener.payFailed(params, UNPAID);
	}
}
