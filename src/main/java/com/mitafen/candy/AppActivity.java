/*
 * Runs the Cocos2d-x game activity and lets game code call in through static methods that forward
 * to the instance stored in _activity by onCreate, so no static entry point may run before
 * onCreate. Lifecycle events are passed to Batch and EasyTracker. A first-start flag and an is_pro
 * flag are kept in default shared preferences, and is_pro suppresses both ad kinds. The banner is
 * built lazily on the first showAd call and afterwards only shown or hidden; interstitials load on
 * every second request and appear once loaded. Redeeming a Batch offer switches to pro mode and
 * hides the banner.
 */
package com.mitafen.candy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Config;
import com.batch.android.Offer;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements BatchUnlockListener {
	final static boolean USE_INTERSTITIAL = true;
	
	private AdView adView;
	private RelativeLayout mLayout;
	private InterstitialAd mInterstitial;
	
	/**
	 * Most recently created instance, used by all static entry points; it is null until onCreate,
	 * so a static call before then throws NullPointerException.
	 */
	private static AppActivity _activity;
	/**
	 * Becomes true once the banner layout is built and a load requested; after that showAd and
	 * hideAd only toggle mLayout's visibility.
	 */
	boolean adsinited = false;
    private boolean mIsPro = false;
    /**
     * Counts interstitial requests for this instance only; it is not saved, so it restarts at 0
     * when the activity is recreated.
     */
    private int mCount	= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The screen stays on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		_activity = this;
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		
		// first_startup is set to false on the very first launch; nothing here reads it otherwise.
		Boolean firstStartup = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_startup", true);
		if (firstStartup) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = preferences.edit();
			editor.putBoolean("first_startup", false);
			editor.commit();
		}
		
		// Restores the pro state saved by onRedeemAutomaticOffer, so a redemption survives
		// restarts.
		mIsPro = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_pro", false);
		
        Config config = new Config("YOUR_BATCH_API_KEY");
        Batch.setConfig(config);
        
	}
	
	@Override
	protected void onStart ()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		Batch.Unlock.setUnlockListener(this);
		Batch.onStart(this);
	}
	
	@Override
	protected void onStop ()
	{
		// Batch and EasyTracker are stopped in the reverse of their start order, both before the
		// superclass stops.
		Batch.onStop(this);
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
	
	@Override
	protected void onPause() {

		super.onPause();
	}


	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
		Log.d("CandyPiano","Redeem");
		// mLayout is null until the first banner is built, so this only hides an existing banner.
		if(mLayout != null)
			mLayout.setVisibility(View.GONE);

		// The congratulation dialog shows only on the first redemption; later ones just rewrite
		// the flag.
		if (!mIsPro) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Congrats! You've unlocked the ad-free version!")
					.setTitle("Promocode activated")
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

		mIsPro = true;

		// commit() writes synchronously, so the flag is stored before this method returns.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = preferences.edit();
		editor.putBoolean("is_pro", true);
		editor.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
        Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
	};
	  
	/**
	 * Each static entry point below calls the matching underscore method on _activity.
	 */
	public static boolean isPro() {
		 return _activity._isPro();
	 }
	
	public boolean _isPro() {
		 return mIsPro;
	 }

	 public static void shareScore(String text) {
		 _activity._shareScore(text);
	 }
	 
	 private void _shareScore(String text) {
		 Intent shareIntent = new Intent(Intent.ACTION_SEND);
		 shareIntent.setType("text/plain");
		 shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		 shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Candy Piano!");
		 // Attaches the app's drawable named share as the stream extra, using an android.resource
		 // URI built from the package name.
		 Uri share = Uri.parse("android.resource://" + getPackageName() + "/drawable/share");
		 
	     shareIntent.putExtra(Intent.EXTRA_STREAM, share);
		 this.startActivity(Intent.createChooser(shareIntent,"Share..."));
	 }
	 
	 public static void noAds() {
		 _activity._noAds();
	 }
	 
	 private void _noAds() {
		 Intent goToMarket = null;
		 // Store page id is the package name with Pro appended; a package a.b yields a.bPro.
		 goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
			.parse("https://market.android.com/details?id=" + getPackageName()+"Pro"));

		if (goToMarket != null) {
			startActivity(goToMarket);
		}
	 }

    public static void rate() {
        _activity._rate();
    }

    private void _rate() {
        Intent goToMarket = null;
        goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
                .parse("https://market.android.com/details?id=" + getPackageName()));

        if (goToMarket != null) {
            startActivity(goToMarket);
        }
    }
	 
	 public static void showAd() {
		 _activity._showAd();
	 }
	 
	 public static void hideAd() {
		 _activity._hideAd();
	 }
	 
	 public static void showInterstitialAd() {
		 _activity._showInterstitialAd();
	 }
	 
	 public static void hideInterstitialAd() {
		 _activity._hideInterstitialAd();
	 }
	 
	 public void _showAd() {
		 Log.d("Games", "_showAdPopup");
		 // Once initialised only visibility changes; otherwise the first call builds the banner on
		 // the UI thread.
		 if(adsinited) {
			 _activity.runOnUiThread(new Runnable() {
	             @Override  
	             public void run() {
	            	 mLayout.setVisibility(View.VISIBLE);
	            	 Log.d("Games", "Show ads");
	             }  
	        });
		}
		else if(adView!=null) {
					 _activity.runOnUiThread(new Runnable() {
			             @Override  
			             public void run() {
	     					// Rechecked on the UI thread: pro users get no banner, and a second
	     					// queued run sees adsinited already true, so the layout is added only
	     					// once.
	     					if(!mIsPro && !adsinited) {
						            mLayout = new RelativeLayout(AppActivity.this);
	
					                // A full-screen RelativeLayout laid over the game view, with
					                // the banner pinned bottom-centre.
					                AppActivity.this.addContentView(mLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					        		RelativeLayout.LayoutParams arlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					        		arlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					        		arlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					        		adView.setLayoutParams(arlp);
					        		mLayout.addView(adView);
					         	AdRequest.Builder builder = new AdRequest.Builder();
					        	AdRequest adRequest = builder.build();
		
					        	adView.loadAd(adRequest);
									adsinited = true;
			     					}
				     			}
								
			        });
		}
	 }
	 
	 public void _hideAd() {
		 Log.d("Games", "_hideAdPopup");
		 // Does nothing until the banner has been built.
		 if(adsinited) {
			 _activity.runOnUiThread(new Runnable() {
	             @Override  
	             public void run() {
	            	 mLayout.setVisibility(View.GONE);
	            	 Log.d("Games", "Hide ads");

	             }  
        });
		 }
	 }
	 
	 public void preloadInterstitialAd() {
	 }
	 
	 public void _hideInterstitialAd() {
		 Log.d("Games", "_hideInterstitialAd");
		 // Clearing the reference makes a pending onAdLoaded skip show(), since it checks for
		 // null.
		 mInterstitial = null;
	 }

	 public void _showInterstitialAd() {
        if(!mIsPro) {
            Log.d("Games", "_showInterstitialAd");
            // Only even-numbered requests load an ad: the first call skips, the second loads, the
            // third skips, the fourth loads.
            mCount++;
            if(mCount%2 == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Games", "Ads create");
                        // A new InterstitialAd is created for each load and shown as soon as it
                        // finishes loading.
                        mInterstitial = new InterstitialAd(AppActivity.this);
                        mInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = builder.build();
                        mInterstitial.loadAd(adRequest);
                        mInterstitial.setAdListener(new AdListener() {

                            @Override
                            public void onAdLoaded() {
                                Log.d("Games", "Ads show");
                                if(mInterstitial!=null)
                                    mInterstitial.show();
                            }

                            @Override
                            public void onAdClosed() {}
                        });
                    }
                });
            }
        }
	 }

	/**
	 * Each callback only forwards to the AdListener default.
	 */
	private class AdmobListener extends AdListener {
		
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
	}
	
	@Override
	 public void onDestroy() {
		 Batch.onDestroy(this);  // call this method before super.onDestroy()
         // The banner is destroyed whether or not it was ever shown or loaded.
         if (adView != null) {
        	 adView.destroy();
         }
		 super.onDestroy();
	 }
}
