// Stand-in for the ad service's banner: not the real ad library. It asks no network; a loaded
// "ad" is a plain placeholder panel at the top centre of the window.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		float d = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new FrameLayout.LayoutParams((int) (size.width * d),
				(int) (size.height * d), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	/**
	 * Fixed placeholder; the ad library fetches one.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFF455A64);
		setText("Ad");
	}
}
