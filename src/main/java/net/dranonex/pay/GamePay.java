/*
 * Picks a payment backend when the activity is created, based on the prefix of the SIM's
 * subscriber ID, and then forwards lifecycle, payment and key-value calls to it. The constructor
 * publishes the object through the static self field. onActivityCreate has to run before pay,
 * init, exitCheck, onActivityPause or onActivityResume, because those dereference instance without
 * a null check. Key-value calls go to the inherited store until a backend exists.
 */
package net.dranonex.pay;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import net.dranonex.game.GameActivity;

public class GamePay extends net.dranonex.game.GamePay {
	public static GamePay self;
	public net.dranonex.game.GamePay instance;
	private TelephonyManager telephonyManager;
	/**
	 * Carrier code set by getIMSI: 1, 2 or 3 for a known prefix, otherwise -1.
	 */
	public static byte typeIMSI;
	
	private final static int PRICE = 15;
	
	public GamePay() {
		self = this;
		Log.d("net.dranonex.pay.GamePay","This is GamePay");
	}

	@Override public void onActivityPause() {
		instance.onActivityPause();
	}
	
	@Override public int exitCheck() {
		return instance.exitCheck();
	}

	@Override public void onActivityResume() {
		instance.onActivityResume();
	}
	
	@Override public void onActivityCreate() {
		try{
			// If this throws, telephonyManager stays null, getIMSI returns -1, and the default
			// branch selects GamePayIGame.
			telephonyManager = (TelephonyManager)GameActivity.self.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("net.dranonex.pay.GamePay","get telephoneManager");		
		} catch (Exception e) { e.printStackTrace(); }
		
		typeIMSI = getIMSI();

		switch(typeIMSI) {
		case 1:
			instance = new GamePayGBox();
			Log.d("net.dranonex.pay.GamePay","GamePayGBox");
			break;
		case 2: 
			instance = new GamePayUni();
			Log.d("net.dranonex.pay.GamePay","GamePayUni");
			// instance is already assigned at this point, so this value is written to the new
			// backend rather than to the inherited store.
			setKeyValue("config.showTryGiftButton", "false");
			Log.d("net.dranonex.pay.GamePay40", "GamePayIGame");
			break;
		case 3:
		// Case 3 and every other value, including -1 for no SIM or an unreadable ID, share this
		// branch.
		default:
			instance = new GamePayIGame();
			setKeyValue("config.showTryGiftButton", "false");
			Log.d("net.dranonex.pay.GamePay", (typeIMSI == 3) ? "GamePayIGame" : "no card");
			break;
		}

		// Hands this facade's key-value store, with what the backend set above, to the backend
		// before the backend's own onActivityCreate runs.
		keyValue.putAll(instance.keyValue);
		instance.keyValue = keyValue;
		instance.onActivityCreate();
	}
	
	@Override public int pay(String point) {
		return instance.pay(point);
	}

	/**
	 * Before a backend is chosen, values land in the inherited store; onActivityCreate later
	 * merges that store with the backend's.
	 */
	@Override public void setKeyValue(String key, String value) {
		if (instance != null)
			instance.setKeyValue(key, value);
		else
			super.setKeyValue(key, value);
	}

	@Override public String getKeyValue(String key) {
		return (instance != null) ? instance.getKeyValue(key) : super.getKeyValue(key);
	}

	@Override public void init() {
		instance.init();
	}

	/**
	 * Compares the first five digits of the IMSI. For example, "46001…" yields 2 and "46007…"
	 * yields 1. A null manager, a null subscriber ID or any other prefix yields -1.
	 */
	private byte getIMSI() {
		int retval = -1;
		
		if(telephonyManager != null) {
			String imsi = telephonyManager.getSubscriberId(); // 取出IMSI
			if(imsi != null) {
				if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
					retval = 1;// 中国移动
				}
				else if(imsi.startsWith("46001")) {
					retval = 2;// 中国联通
				}
				else if(imsi.startsWith("46003")) {
					retval = 3;// 中国电信
				}
			}
		}
		return (byte)retval;
	}
}
