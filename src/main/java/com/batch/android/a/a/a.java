/*
 * Builds an ad screen from the content's JSON object. It sets up a close button, an icon,
 * upper-cased subtitle and title texts, a message shown in a WebView that ignores touch, and a
 * call-to-action button. It also builds a paged strip of up to five screenshots. The screenshot
 * ImageViews are created once into a list that both the pager adapter and the page-change listener
 * read, so list order fixes page indexes. The pager container is kept in a field so the b override
 * can detach the page listener after the base class's b has run. A missing required JSON key
 * aborts setup with a RuntimeException.
 */
package com.batch.android.a.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.AdActivity;
import com.batch.android.AdMoment;
import com.batch.android.R;
import com.batch.android.a.a_2;
import com.batch.android.a.h;
import com.batch.android.view.PagerContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class a extends h {
	
	/**
	 * Assigned in a(...) after the JSON has been read and checked for null in b(...), which can
	 * therefore run even if a(...) never reached this point.
	 */
	private PagerContainer pagerContainer;
	
	/**
	 * This layout supplies no image view here; null is returned for any activity and density.
	 */
	@Override
	protected ImageView b(AdActivity adActivity, double density) {
		return null;
	}
	
	@Override
	public void a(AdActivity adActivity, a_2 content, AdMoment moment) throws RuntimeException {
	    final Button closeBtn = (Button) adActivity.findViewById(R.id.layout1closeButton);
	    closeBtn.setOnClickListener(c(adActivity, content, moment));
	    	
		// Captured by the anonymous adapter and listener below, which is why it is final.
		final List<ImageView> screenshots = new ArrayList<ImageView>();
		JSONObject contentJSON = content.e();
	    try {
	    	// Keys are tried in order screenshot1 to screenshot5 and absent ones are skipped, so
	    	// with only screenshot2 and screenshot4 present the list holds two views at indexes 0
	    	// and 1.
	    	for (int i=1;i<=5;++i) {
	    		String currentScreenshot = "screenshot" + i;
	    		if (contentJSON.has(currentScreenshot)) {
	    			screenshots.add(createImageView(content, adActivity, contentJSON.getString(currentScreenshot)));
	    		}
	    	}
			// Reading Icon
			a((ImageView) adActivity.findViewById(R.id.layout1icon), content,  adActivity, contentJSON.getString("icon"));
			// Reading Texts
			TextView subtitle = (TextView) adActivity.findViewById(R.id.layout1appcategorytext);
			// Locale.US makes the upper-casing independent of the device locale, so results do not
			// change with the user's language setting.
			subtitle.setText(contentJSON.getString("subtitle").toUpperCase(Locale.US));
			TextView title = (TextView) adActivity.findViewById(R.id.layout1apptitletext);
			title.setText(contentJSON.getString("title"));
			String message = contentJSON.getString("message");
			// Font size is 18px, dropping to 16px for messages longer than 50 characters: exactly
			// 50 keeps 18px, 51 gets 16px.
			int messageFontSize = 18;
			if (message.length() > 50) {
				messageFontSize = 16;
			}
			
			FrameLayout webviewcontainer = (FrameLayout) adActivity.findViewById(R.id.layout1webviewcontainer);
			WebView web = a(adActivity);
			
			// Consuming every touch, together with the non-focusable and disabled state set below,
			// makes the WebView behave as a static block of text.
			web.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			web.setFocusable(false);
			web.setEnabled(false);
			webviewcontainer.addView(web);
			
			// The message is placed in the body as HTML, so any markup in it is rendered; the CSS
			// gives white justified text on a transparent background and turns off long-press
			// callouts and text selection.
			web.loadData("<!DOCTYPE html><head>"+
					" <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"+
					" <meta charset=\"utf-8\">"+
					"</head><body style=\"text-align:justify;color:white;background:transparent;font-size:"+messageFontSize+"px;margin:0;padding:0;-webkit-touch-callout:none;-webkit-user-select:none;\">"+message+"</body></html>","text/html; charset=UTF-8", "utf-8");
			web.setBackgroundColor(Color.TRANSPARENT);

			final Button postiveBtn = (Button) adActivity.findViewById(R.id.layout1calltoactionbutton);
			postiveBtn.setText(contentJSON.getString("callToAction").toUpperCase(Locale.US));
		    postiveBtn.setOnClickListener(d(adActivity, content, moment));
	    } catch (JSONException e) {
	        throw new RuntimeException("Error while reading content json", e);
	    }
	    
	    this.pagerContainer = (PagerContainer) adActivity.findViewById(R.id.layout1ScreenshotPager);
	    ViewPager pager = this.pagerContainer.getViewPager();
	    // Offscreen limit equals the screenshot count so every page stays attached; with no
	    // screenshots this passes 0, which ViewPager raises to its minimum of 1.
	    pager.setOffscreenPageLimit(screenshots.size());
	    pager.setPageMargin(adActivity.getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
		// Pages are the prebuilt ImageViews themselves: instantiateItem returns the list entry and
		// isViewFromObject compares by identity, so each page's key object is its own view.
		pager.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}
			
			@Override
			public int getCount() {
				return screenshots.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return screenshots.get(position);
			}
		});

		// The selected page is drawn fully opaque and every other page dimmed to about 60%.
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onPageSelected(int position) {
				// Float alpha is used from API 11 on; older versions take the 0-255 int form,
				// where 0x99 is 153, roughly 60% of 255, matching the 0.6f branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					for (int i=0;i<screenshots.size();++i) {
						ImageView screen = screenshots.get(i);
						if (position == i) {
							screen.setAlpha(1f);
						}
						else {
							screen.setAlpha(0.6f);
						}
					}
				}
				else {
					for (int i=0;i<screenshots.size();++i) {
						ImageView screen = screenshots.get(i);
						if (position == i) {
							screen.setAlpha(0xFF);
						}
						else {
							screen.setAlpha(0x99);
						}
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		};

		this.pagerContainer.setOnPageChangeListener(listener);
		
		for (ImageView v : screenshots) {
			pager.addView(v);
		}
		
		// set a selected page view
		int selectedPosition = 0;
		// With three or more screenshots the second starts centred so neighbours show on both
		// sides; otherwise the first is selected.
		if(screenshots.size()>=3) {
			pager.setCurrentItem(1, false);
			selectedPosition = 1;
		}
		// Called directly so the initial opacity is applied; with no screenshots the loops do
		// nothing.
		listener.onPageSelected(selectedPosition);
	}
	
	@Override
	public void b(AdActivity activity, a_2 content, AdMoment moment) {
		// Base behaviour runs first; the listener is then removed so the container no longer
		// references it or the screenshot list it holds.
		super.b(activity, content, moment);
		if (pagerContainer != null) {
			pagerContainer.setOnPageChangeListener(null);
		}
	}
	
	/**
	 * Creates a fresh ImageView and passes it, with the content and the screenshot path, to the
	 * inherited a(...) to be filled.
	 */
	private ImageView createImageView(a_2 content, Activity adActivity, String filepath) {
		ImageView view = new ImageView(adActivity);
		a(view, content,  adActivity, filepath);
		return view;
	}
}
