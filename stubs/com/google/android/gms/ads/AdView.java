// Stand-in for AdMob's banner view: an empty view that logs its load and fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd " + adUnitId);
	}

	public void destroy() {
		Log.d("AdView", "destroy " + adUnitId);
	}
}
