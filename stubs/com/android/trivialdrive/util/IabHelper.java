// Stand-in for the Play Store in-app billing helper: setup succeeds; a purchase answers unpaid and the
// inventory is empty unless a test has recorded the purchase with recordPurchase.
package com.android.trivialdrive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class IabHelper {
	private static final String PURCHASES = "iab_stand_in_purchases";

	private final SharedPreferences purchases;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/** For tests only: the store records that the sku has been paid for. */
	public static void recordPurchase(Context context, String sku) {
		context.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE).edit().putBoolean(sku, true).commit();
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		purchases = ctx.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE);
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		boolean paid = purchases.contains(sku);
		listener.onIabPurchaseFinished(new IabResult(paid), paid ? new Purchase(sku) : null);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(true), new Inventory(purchases.getAll().keySet()));
	}

	/** The purchase flow starts no activity, so no result is ever this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
