/*
 * Checks how formats a and b lay ad content out in AdActivity: the three texts, the message's HTML
 * and font size, the screenshot pager's pages, selection and alpha, and what the close and
 * call-to-action buttons do. Each test reads the sample content afresh and edits the JSONObject
 * where a case needs it. It then draws through draw and reads the result back with helpers that
 * look views up by layout1's ids.
 */
package com.batch.android.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.batch.android.AdActivity;
import com.batch.android.AdMoment;
import com.batch.android.R;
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

@RunWith(RobolectricTestRunner.class)
public class FormatTest {
	/**
	 * JUnit creates a new FormatTest for every test method, so each test draws into its own
	 * freshly set-up activity.
	 */
	private final AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();

	private JSONObject json() throws Exception {
		// The relative path is resolved against the working directory, so the tests must run from
		// the project root.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/ad.json")), "UTF-8"));
	}

	private void draw(h format, JSONObject json) {
		format.a(activity, new a_2(json), new AdMoment());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String html() {
		FrameLayout container = (FrameLayout) activity.findViewById(R.id.layout1webviewcontainer);
		// The last child is read because a test may draw twice into the same activity, as
		// messageFontShrinksPastFiftyCharacters does, and the newest web view then holds the
		// message being checked.
		WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
		return shadowOf(web).getLastLoadData().data;
	}

	private ViewPager pager() {
		return ((PagerContainer) activity.findViewById(R.id.layout1ScreenshotPager)).getViewPager();
	}

	@Test
	public void formatADrawsTheAdWithSubtitleUpperCased() throws Exception {
		draw(new a(), json());
		// Format a upper-cases the subtitle, while format b below keeps "Music game" as given in
		// the sample content.
		assertEquals("MUSIC GAME", text(R.id.layout1appcategorytext));
		assertEquals("Sample Game", text(R.id.layout1apptitletext));
		assertEquals("INSTALL", text(R.id.layout1calltoactionbutton));
		assertTrue(html().contains("font-size:18px;"));
		assertTrue(html().contains("Play <b>sweet</b> tunes!</body>"));
		// With three screenshots there are three pages, the middle one (index 1) is selected and
		// its neighbours are dimmed to 0.6 alpha.
		assertEquals(3, pager().getChildCount());
		assertEquals(1, pager().getCurrentItem());
		assertEquals(0.6f, pager().getChildAt(0).getAlpha(), 0f);
		assertEquals(1f, pager().getChildAt(1).getAlpha(), 0f);
		assertEquals(0.6f, pager().getChildAt(2).getAlpha(), 0f);
	}

	@Test
	public void formatBDrawsTheAdWithSubtitleAsGiven() throws Exception {
		draw(new b(), json());
		assertEquals("Music game", text(R.id.layout1appcategorytext));
		assertEquals("Sample Game", text(R.id.layout1apptitletext));
		assertEquals("INSTALL", text(R.id.layout1calltoactionbutton));
		assertEquals(3, pager().getChildCount());
	}

	@Test
	public void messageFontShrinksPastFiftyCharacters() throws Exception {
		JSONObject json = json();
		// Fifty characters still give 18px, and appending one more (51 characters) drops it to
		// 16px, so the limit lies between the two. The second draw uses format b, so the threshold
		// is checked on both formats.
		json.put("message", "12345678901234567890123456789012345678901234567890");
		draw(new a(), json);
		assertTrue(html().contains("font-size:18px;"));
		json.put("message", json.getString("message") + "1");
		draw(new b(), json);
		assertTrue(html().contains("font-size:16px;"));
	}

	@Test
	public void firstPageIsSelectedFromOneScreenshot() throws Exception {
		JSONObject json = json();
		// With only screenshot1 left there is a single page, so index 0 is selected and shown at
		// full alpha.
		json.remove("screenshot2");
		json.remove("screenshot3");
		draw(new b(), json);
		assertEquals(0, pager().getCurrentItem());
		assertEquals(1f, pager().getChildAt(0).getAlpha(), 0f);
	}

	@Test
	public void closeButtonFinishesTheScreenAndDropsThePageListener() throws Exception {
		draw(new a(), json());
		((Button) activity.findViewById(R.id.layout1closeButton)).performClick();
		assertTrue(activity.isFinishing());
		// After the close click, moving to page 2 without smooth scrolling leaves its alpha at
		// 0.6, which shows no page listener runs any more.
		pager().setCurrentItem(2, false);
		assertEquals(0.6f, pager().getChildAt(2).getAlpha(), 0f);
	}

	@Test
	public void callToActionOpensTheLinkAndCloses() throws Exception {
		draw(new b(), json());
		((Button) activity.findViewById(R.id.layout1calltoactionbutton)).performClick();
		// The call to action starts a view intent for the content's url and then runs the close
		// listener, which is why the screen also finishes.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/candy", intent.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void contentWithoutIconFails() throws Exception {
		JSONObject json = json();
		json.remove("icon");
		try {
			draw(new a(), json);
			// fail throws an AssertionError, which is not a RuntimeException, so it escapes the
			// catch and fails the test if drawing did not throw.
			fail();
		} catch (RuntimeException e) {
			assertEquals("Error while reading content json", e.getMessage());
		}
	}
}
