/*
 * Each comma-separated entry of calls becomes a reflective call of a public static AppActivity
 * method. The call takes no argument, or the text after the first colon as its String argument.
 * After each call the main looper is idled so queued UI work runs. Then any non-null return value,
 * every newly started intent and every dialog not yet printed are written out.
 */
package com.mitafen.candy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The host's part: launches AppActivity, makes the game's JNI calls named in -Dcalls (name or name:argument)
// and prints the app's log, the activities it starts, the dialogs it shows and what isPro returns.
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Prints an intent and its extras. An extra that is itself an intent, such as a chooser's
	 * EXTRA_INTENT, is printed recursively with deeper indentation instead of by toString.
	 */
	private static void print(String indent, Intent intent) {
		System.out.println(indent + "activity: " + intent.getAction() + " type=" + intent.getType() + " data=" + intent.getData());
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				System.out.println(indent + "  " + key + " = " + (value instanceof Intent ? "" : value));
				if (value instanceof Intent) print(indent + "    ", (Intent) value);
			}
		}
	}

	@Test
	public void run() throws Exception {
		// Sending Robolectric's log capture to standard output interleaves the app's log lines
		// with this harness's output.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		int dialogs = 0;
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty()) continue;
			// The limit of 2 keeps any later colons inside the argument.
			String[] parts = call.split(":", 2);
			System.out.println("> " + call);
			// invoke(null) works only for static methods, and getMethod finds only public ones.
			Object result = parts.length == 1 ? AppActivity.class.getMethod(parts[0]).invoke(null)
					: AppActivity.class.getMethod(parts[0], String.class).invoke(null, parts[1]);
			shadowOf(Looper.getMainLooper()).idle();
			if (result != null) System.out.println(parts[0] + " = " + result);
			// Drains all started intents, which come out newest first.
			for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) print("", intent);
			// dialogs counts the dialogs already printed, so each later call prints only the new
			// ones; each is read as an AlertDialog.
			for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
				Dialog dialog = ShadowDialog.getShownDialogs().get(dialogs);
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
			}
		}
	}
}
