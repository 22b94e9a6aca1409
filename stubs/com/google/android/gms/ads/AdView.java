/*
 * Stand-in for the ad service's AdView: a plain banner, shown by the background that the layouts
 * give it. It loads no ad; it keeps the last request as its tag.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fetches nothing, unlike the real AdView.
	 */
	public void loadAd(AdRequest request) {
		setTag(request);
	}
}
