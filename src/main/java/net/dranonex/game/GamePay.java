/*
 * Holds string settings by key and gives each game call a no-op or neutral answer, so a subclass
 * overrides only what its backend supports.
 */
package net.dranonex.game;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the payment facade and of every backend: a key-value store and the game's hooks. It has
 * no billing: pay charges nothing.
 */
public class GamePay {
	/**
	 * Callers receive these as ordinals, so the order is the contract: eResultNull 0, eResultOK 1,
	 * eResultFailed 2.
	 */
	public enum PayResult { eResultNull, eResultOK, eResultFailed }
	public enum ExitResult { eExitNull }

	public Map<String, String> keyValue = new HashMap<String, String>();

	public void setKeyValue(String key, String value) {
		keyValue.put(key, value);
	}

	public String getKeyValue(String key) {
		return keyValue.get(key);
	}

	public void init() {
	}

	public void onActivityCreate() {
	}

	public void onActivityPause() {
	}

	public void onActivityResume() {
	}

	public void moreApp() {
	}

	public int exitCheck() {
		return ExitResult.eExitNull.ordinal();
	}

	public int needMoreApp() {
		return 0;
	}

	public int pay(String point) {
		return PayResult.eResultNull.ordinal();
	}
}
