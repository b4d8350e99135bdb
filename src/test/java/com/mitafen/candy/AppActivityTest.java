/*
 * Drives AppActivity through the static methods the game calls and through its unlock callback. It
 * checks the results with Robolectric shadows: window flags, preferences, views under the content
 * frame, started intents, shown dialogs and log lines. The ad classes only write log lines, so
 * logged counts those lines by message prefix to tell how often an ad was loaded, shown or
 * destroyed. Each test gets a new instance, so the controller field has already created, started
 * and resumed a fresh activity before the test body runs.
 */
package com.mitafen.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.batch.android.Offer;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
	private final AppActivity activity = controller.get();

	/**
	 * Counts every captured log item, of any tag, whose message starts with the prefix; "loadAd"
	 * matches the banner's "loadAd <unit id>" line.
	 */
	private int logged(String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith(message)) n++;
		}
		return n;
	}

	private ViewGroup content(AppActivity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void launchKeepsScreenOnAndStoresFirstStartup() {
		assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_startup", true));
		assertFalse(AppActivity.isPro());
	}

	@Test
	public void bannerSitsAtBottomCentreLoadsOnceAndHides() throws InterruptedException {
		// Calls showAd twice from a separate thread, as the game thread would. Idling the main
		// looper afterwards runs the work those calls left queued there before the views are read.
		Thread game = new Thread(() -> {
			AppActivity.showAd();
			AppActivity.showAd();
		});
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		RelativeLayout layout = (RelativeLayout) content(activity).getChildAt(0);
		AdView adView = (AdView) layout.getChildAt(0);
		int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// Two showAd calls produce one banner load, so the banner is built and loaded only once.
		assertEquals(1, logged("loadAd"));

		AppActivity.hideAd();
		assertEquals(View.GONE, layout.getVisibility());
		AppActivity.showAd();
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(1, logged("loadAd"));
		// Showing again after hiding reuses the same layout rather than adding a second child.
		assertEquals(1, content(activity).getChildCount());

		controller.pause().stop().destroy();
		// Pausing, stopping and destroying the activity destroys the banner exactly once.
		assertEquals(1, logged("destroy"));
	}

	@Test
	public void everySecondInterstitialIsShownOnceLoadedUnlessDropped() {
		// The first call creates nothing and the second logs "Ads create", so an interstitial is
		// requested only on every second call.
		AppActivity.showInterstitialAd();
		assertEquals(0, logged("Ads create"));
		AppActivity.showInterstitialAd();
		assertEquals(1, logged("Ads create"));
		// hideInterstitialAd comes before the idle that delivers onAdLoaded, and no show follows,
		// so hiding drops the pending display.
		AppActivity.hideInterstitialAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, logged("show"));

		AppActivity.showInterstitialAd();
		AppActivity.showInterstitialAd();
		shadowOf(Looper.getMainLooper()).idle();
		// Two more calls make the next request; once its onAdLoaded runs during the idle, the ad
		// is shown once.
		assertEquals(1, logged("show"));
	}

	@Test
	public void redeemTurnsProOnceAndLastsAcrossLaunches() {
		AppActivity.showAd();
		activity.onRedeemAutomaticOffer(new Offer());
		// Redeeming twice still shows one dialog, so the second offer changes nothing.
		activity.onRedeemAutomaticOffer(new Offer());
		assertEquals(View.GONE, content(activity).getChildAt(0).getVisibility());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("Promocode activated", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertTrue(AppActivity.isPro());
		controller.newIntent(new Intent()).pause().stop().destroy();

		// A second activity is launched after the first is torn down, to check that pro mode holds
		// there: no banner view is added and no interstitial is created.
		AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(AppActivity.isPro());
		AppActivity.showAd();
		AppActivity.showInterstitialAd();
		AppActivity.showInterstitialAd();
		assertEquals(0, content(again).getChildCount());
		assertEquals(0, logged("Ads create"));
	}

	@Test
	public void shareScoreOffersTextSubjectAndImage() {
		AppActivity.shareScore("I scored 120");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual send intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("I scored 120", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Candy Piano!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("android.resource://com.mitafen.candy/drawable/share", stream.toString());
		// The stream URI names drawable/share by resource name, so this confirms that drawable
		// exists in the package.
		assertTrue(activity.getResources().getIdentifier("share", "drawable", activity.getPackageName()) != 0);
	}

	@Test
	public void noAdsAndRateOpenMarketPages() {
		AppActivity.noAds();
		AppActivity.rate();
		// getNextStartedActivity returns the most recently started intent first, so rate's intent
		// comes out before the one from noAds.
		Intent rate = shadowOf(activity).getNextStartedActivity();
		Intent pro = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pro.getAction());
		assertEquals("https://market.android.com/details?id=com.mitafen.candyPro", pro.getDataString());
		assertEquals("https://market.android.com/details?id=com.mitafen.candy", rate.getDataString());
		// Only those two intents were started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
