// Stand-in for Batch's ad screen: it shows the layout that the ad formats draw into.
package com.batch.android;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout1);
	}
}
