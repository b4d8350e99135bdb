// Stand-in for Batch's pager container: a frame around the screenshots' ViewPager.
package com.batch.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Treats its first child as the ViewPager and forwards page listeners to it.
 */
public class PagerContainer extends FrameLayout {
	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPager getViewPager() {
		return (ViewPager) getChildAt(0);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		getViewPager().setOnPageChangeListener(listener);
	}
}
