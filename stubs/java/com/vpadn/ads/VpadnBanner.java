// Stand-in for the ad SDK's VpadnBanner (ad banner): an empty view that loads and shows no ad.
package com.vpadn.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class VpadnBanner extends RelativeLayout {
	public VpadnBanner(Activity activity, String bannerId, VpadnAdSize size, String platform) {
		super(activity);
	}

	/** No ad is loaded. */
	public void loadAd(VpadnAdRequest request) {
	}

	public void destroy() {
	}
}
