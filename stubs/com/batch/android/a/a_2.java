// Stand-in for Batch's ad content: e() is its JSON (screenshot1..5 and icon as image file paths,
// subtitle, title, message, callToAction, and url, the link that the call to action opens).
package com.batch.android.a;

import org.json.JSONObject;

public class a_2 {
	private final JSONObject json;

	public a_2(JSONObject json) {
		this.json = json;
	}

	public JSONObject e() {
		return json;
	}
}
