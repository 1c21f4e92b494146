/*
 * Stand-in for the ad service's banner view: an empty layout that shows nothing and calls no ad
 * server.
 */
package com.kyview;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdViewLayout extends RelativeLayout {

	public AdViewLayout(Activity activity, String key) {
		super(activity);
	}
}
