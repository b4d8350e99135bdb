/*
 * Runs as one Robolectric test so the ad screen can be drawn without a device. The class named by
 * the format property is loaded by reflection from package com.batch.android.a.a, built with its
 * no-argument constructor and used as an h to draw the content file into a new AdActivity. Its
 * views are then looked up by layout id and read back.
 */
package com.batch.android;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.batch.android.a.a_2;
import com.batch.android.a.h;
import com.batch.android.view.PagerContainer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Batch's part: opens the ad screen, draws the ad content JSON of -Dad with the format of -Dformat (a or b)
// and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class AdExample {
	@Test
	public void run() throws Exception {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		// The ad property has no default, so it must name a readable file; its bytes are decoded
		// as UTF-8 before JSON parsing.
		JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("ad"))), "UTF-8"));
		// With -Dformat=b this loads com.batch.android.a.a.b; a class that is not an h fails the
		// cast with ClassCastException.
		h format = (h) Class.forName("com.batch.android.a.a." + System.getProperty("format", "a")).getDeclaredConstructor().newInstance();
		format.a(activity, new a_2(json), new AdMoment());

		System.out.println("subtitle: " + ((TextView) activity.findViewById(R.id.layout1appcategorytext)).getText());
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.layout1apptitletext)).getText());
		System.out.println("call to action: " + ((TextView) activity.findViewById(R.id.layout1calltoactionbutton)).getText());
		WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.layout1webviewcontainer)).getChildAt(0);
		// getLastLoadData is Robolectric's record of the last loadData call, so this prints the
		// HTML string given to the web view, not a rendered page.
		System.out.println("message: " + shadowOf(web).getLastLoadData().data);
		ViewPager pager = ((PagerContainer) activity.findViewById(R.id.layout1ScreenshotPager)).getViewPager();
		// Pages are counted as the pager's child views.
		System.out.println("pages: " + pager.getChildCount() + ", selected: " + pager.getCurrentItem());
	}
}
