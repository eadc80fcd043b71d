package cn.egame.terminal.sdk.log;

import android.content.Context;

/** Stand-in for the egame SDK's statistics agent, which can't be had here: it records nothing. */
public class EgameAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
