/*
 * Turns completed in-app purchases into orbs in two steps. A purchase adds its orb count to a
 * pending total kept in the ORBS shared preferences, and processPurchasedOrbs later drains that
 * total into the game progress and shows a toast. Keeping the total in preferences lets it outlive
 * the process between purchase and crediting. Both steps lock the class and the shared sync
 * object, so a save and a drain cannot interleave.
 */
package com.dalmevia.google.lordofmagic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dalmevia.google.lordofmagic.inapppurchase.google.BillingService;
import com.dalmevia.google.lordofmagic.inapppurchase.google.GoogleInAppPurchConsts;
import com.dalmevia.google.lordofmagic.inapppurchase.google.PurchaseObserver;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class LOMPurchaseObserver extends PurchaseObserver {

	public static Object sync = new Object();
	
	public LOMPurchaseObserver(Activity activity, Handler handler) {
		super(activity, handler);
	}
	@Override
	public void onBillingSupported(boolean supported, String type) {
	}
	@Override
	public void onPurchaseStateChange(GoogleInAppPurchConsts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
		if (purchaseState == GoogleInAppPurchConsts.PurchaseState.PURCHASED) {
			Log.d("LOMPurchaseObserver", "purchased: "+itemId);
			
			processPurchasedId(itemId);
			
		}
	}
	
	/**
	 * Unknown item ids add 0 orbs but are still logged. The 500-orb pack also turns ads off, in
	 * memory only.
	 */
	public static void processPurchasedId(String itemId) {
		int orbsToAdd = 0;
		if (itemId.equals("lom_item_orb25")) {
			orbsToAdd = 25;
		} else if (itemId.equals("lom_item_orb100")) {
			orbsToAdd = 100;
		} else if (itemId.equals("lom_item_orb300")) {
			orbsToAdd = 300;
		} else if (itemId.equals("lom_item_orb500")) {
			orbsToAdd = 500;
			GameConfig.showAds = false;
		}
		
		saveOrbsToAdd(orbsToAdd);
		
		Map<String, String> extraLog = new HashMap<String, String>();
		extraLog.put("EXTRA_COMPLEATED_LEVELS_COUNT", String.valueOf(LevelInfoManager.getInstance().compleatedLevels.size()));
		FlurryAgent.logEvent("BOUGHT_ORBS_"+itemId, extraLog);
	}
	
	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request, GoogleInAppPurchConsts.ResponseCode responseCode) {
		
	}
	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, GoogleInAppPurchConsts.ResponseCode responseCode) {
	}
	
	public static void showToastForEarnedOrbs(int orbs) {
		String s = WDUtils.getLocString(R.string.you_received_orbs);
		s = String.format(s, orbs);
		Toast.makeText(OpenGLActivity.instance, s, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Adds to the pending total and never replaces it: buying the 25 and 100 packs before a drain
	 * leaves 125.
	 */
	private static synchronized void saveOrbsToAdd(long toAdd) {
		synchronized (sync) {
			SharedPreferences pref = LOMApplication.instance.getSharedPreferences("ORBS", 0);
			long orbs = pref.getLong("orbs", 0);
			orbs+=toAdd;
			pref.edit().putLong("orbs", orbs).commit();
			Log.d("LOMPurchaseObserver", "saved orbs to add: "+orbs);
		}
	}
	
	/**
	 * Reads and zeroes the total in one locked step, so each orb is credited once.
	 */
	private static synchronized int getOrbsToAdd() {
		synchronized (sync) {
			SharedPreferences pref = LOMApplication.instance.getSharedPreferences("ORBS", 0);
			long orbs = pref.getLong("orbs", 0);
			Log.d("LOMPurchaseObserver", "adding orbs: "+orbs);
			pref.edit().putLong("orbs", 0).commit();
			return (int)orbs;
		}
	}
	
	/**
	 * Nothing happens while the total is 0. The toast needs a thread with a Looper, such as the UI
	 * thread.
	 */
	public static synchronized void processPurchasedOrbs() {
		int orbsToAdd = getOrbsToAdd();
		
		if (orbsToAdd > 0) {
			GameProgressManager.getInstance().addOrbs(orbsToAdd);
			showToastForEarnedOrbs(orbsToAdd);
		}
	}
}
