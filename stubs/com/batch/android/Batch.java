// Stand-in for Batch's SDK entry point: it keeps the config and the unlock listener, and logs the lifecycle.
// Batch Unlock is a purchase service: this stand-in answers unpaid and never redeems an offer by itself.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Batch {
	private static Config config;

	public static void setConfig(Config config) {
		Batch.config = config;
	}

	public static void onStart(Activity activity) {
		Log.d("Batch", "onStart " + config.apiKey);
	}

	public static void onStop(Activity activity) {
		Log.d("Batch", "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.d("Batch", "onDestroy");
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Log.d("Batch", "onNewIntent " + intent);
	}

	public static class Unlock {
		private static BatchUnlockListener listener;

		public static void setUnlockListener(BatchUnlockListener listener) {
			Unlock.listener = listener;
		}
	}
}
