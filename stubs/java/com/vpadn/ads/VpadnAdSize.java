// Stand-in for the ad SDK's VpadnAdSize (ad banner): the banner size the app asks for.
package com.vpadn.ads;

public final class VpadnAdSize {
	public static final VpadnAdSize SMART_BANNER = new VpadnAdSize();
}
