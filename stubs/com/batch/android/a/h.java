// Stand-in for the base of Batch's ad formats: the close and call-to-action listeners, images and the message's web view.
package com.batch.android.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.batch.android.AdActivity;
import com.batch.android.AdMoment;

/**
 * Keeps the one web view made by a(activity) so that b() can destroy it; c() gives a listener that
 * calls b() and then finishes the activity, and d() opens the content's url before doing the same.
 */
public abstract class h {
	private WebView webView;

	public abstract void a(AdActivity adActivity, a_2 content, AdMoment moment) throws RuntimeException;

	protected abstract ImageView b(AdActivity adActivity, double density);

	public void b(AdActivity activity, a_2 content, AdMoment moment) {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	protected View.OnClickListener c(final AdActivity activity, final a_2 content, final AdMoment moment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				b(activity, content, moment);
				activity.finish();
			}
		};
	}

	protected View.OnClickListener d(final AdActivity activity, final a_2 content, final AdMoment moment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.e().optString("url"))));
				c(activity, content, moment).onClick(v);
			}
		};
	}

	protected void a(ImageView view, a_2 content, Activity activity, String filepath) {
		view.setImageBitmap(BitmapFactory.decodeFile(filepath));
	}

	protected WebView a(AdActivity activity) {
		webView = new WebView(activity);
		return webView;
	}
}
