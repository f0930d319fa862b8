// Stand-in for the ad SDK's VpadnAdRequest (ad banner): an ad request; auto refresh means nothing to a banner that shows no ad.
package com.vpadn.ads;

public final class VpadnAdRequest {
	public void setEnableAutoRefresh(boolean autoRefresh) {
	}
}
