// Stand-in for Google Mobile Ads' ad size (the ad service is not rebuilt here): the banner's height in pixels.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
