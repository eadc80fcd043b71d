/*
 * Runs purchases through the EgamePay SDK and turns its asynchronous callbacks into a blocking pay
 * call. pay resets the shared fields, starts the SDK payment, then polls callReturn until a
 * Listener callback or the dialog's cancel button sets it, and returns mCurPayResult. Listener
 * reaches this object through GameActivity.payInstance.instance rather than through the enclosing
 * object. The lifecycle overrides add EgamePay initialisation and EgameAgent pause and resume
 * tracking to the inherited behaviour.
 */
package net.dranonex.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.util.HashMap;
import java.util.Map;

import net.dranonex.game.GameActivity;

public class GamePayIGame extends net.dranonex.game.GamePay {
	String payPoint;
	/**
	 * volatile so the thread polling in pay sees the write made from a callback or click handler.
	 */
	volatile boolean callReturn = false;
	public ExitResult exitCheck = ExitResult.eExitNull;
	/**
	 * Holds a PayResult ordinal, which pay returns once callReturn is true.
	 */
	int mCurPayResult = PayResult.eResultNull.ordinal();
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * runnables posted to it run on that thread.
	 */
	Handler mHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg)
		 {
		  Toast.makeText(GameActivity.self, "", Toast.LENGTH_SHORT).show(); 
		 }
	};
	
    private Runnable doUpdateGUI = new Runnable() {
		 public void run() {
				Dialog_Show();
		 }
    };
	
	public void init() {
		super.init();
	}

	@Override public void onActivityCreate() {
		super.onActivityCreate();
		EgamePay.init(GameActivity.self); 
	}
	
	@Override public void onActivityPause() {
		super.onActivityPause();
		EgameAgent.onPause(GameActivity.self);
	}

	@Override public void onActivityResume() {
		super.onActivityResume();
		EgameAgent.onResume(GameActivity.self);
	}
	
	@Override public int exitCheck() {
		return super.exitCheck();
	}
	
	@Override public void moreApp() {
		super.moreApp();
	}
	
	/**
	 * Returns 0 regardless of what the inherited method computes.
	 */
	@Override public int needMoreApp() {
		super.needMoreApp();
		return 0;
	}

	@Override public int pay(String point) {
		super.pay(point);
		
		callReturn = false;
		// Preset to failed, so the dialog's cancel button, which only sets callReturn, makes pay
		// report failure.
		mCurPayResult = PayResult.eResultFailed.ordinal(); 
		payPoint = point;
		
		Log.d("net.dranonex.pay.GamePayIGame", "begin to pay");
		payReal();
		
	    // 等待计费回调返回结果
	    while(!callReturn) {
			try{
				Log.d("GamePayIGame", "pay.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.d("GamePayIGame", "pay.sleepException");
				// An interrupt returns the null result rather than the preset failed value.
				return PayResult.eResultNull.ordinal();
			}
	    }
		Log.d("GamePayIGame", "pay.return");
	    return mCurPayResult;
	}
	
	public void backgroundThreadProcessing() {
		mHandler.post(doUpdateGUI);
		 return;
	}
	
	/**
	 * For point "p1", the message reads the keys "p1.payInfo" and "p1.lastname".
	 */
	public void Dialog_Show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.self);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("是否花费" + getKeyValue(payPoint + ".payInfo") + "元购买" + getKeyValue(payPoint + ".lastname"));
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg0) {
				dialog.dismiss();
				// Confirming starts the SDK payment, and its Listener callback ends pay's wait.
				payReal();
 				return;
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg0) {
				dialog.dismiss();
				callReturn = true;
			}
		});
		builder.show();
		return;
	}
	
	public void payReal() {
		Log.d("net.dranonex.pay.GamePayIGame", "begin to pay");
		
		HashMap<String, String> map = new HashMap<String, String>();
		// 计费内容别名
		map.put("toolsAlias", getKeyValue(payPoint + ".firstname"));
		// 计费方式
		map.put("priority", "sms");

		Log.d("GamePayIGame", "pay.before");
		EgamePay.pay(GameActivity.self, map, new Listener());  // 计费调用的代碼
		// This logs whatever mCurPayResult holds when EgamePay.pay returns; the outcome arrives
		// later through Listener.
		Log.d("net.dranonex.pay.GamePayIGame", "mCurPayResult = " + mCurPayResult);
		
		return;
	}
	
	private class Listener implements EgamePayListener{
		// 购买成功的回调方法
		public void paySuccess(Map params) {
			Log.d("GamePayIGame", "pay.success");
			GamePayIGame inst = getInstance();
			inst.mCurPayResult = PayResult.eResultOK.ordinal(); 
			inst.callReturn = true;
		}

		// 购买失败的回调方法
		public void payFailed(Map params, int errorInt) {
			Log.d("GamePayIGame", "pay.failed: " + errorInt);
			GamePayIGame inst = getInstance();
			// Setting callReturn before the result is harmless here because pay already preset the
			// failed value.
			inst.callReturn = true;
			inst.mCurPayResult = PayResult.eResultFailed.ordinal(); 
		}

		// 取消购买的回调方法
		public void payCancel(Map params) {
			Log.d("GamePay", "pay.cancel");
			GamePayIGame inst = getInstance();
			inst.callReturn = true;
			inst.mCurPayResult = PayResult.eResultFailed.ordinal(); 
		}
		
		/**
		 * The cast throws ClassCastException if the facade's backend is another class.
		 */
		private GamePayIGame getInstance() { return (GamePayIGame)GameActivity.payInstance.instance; }
	}
}
