// Stand-in for the legacy ad SDK's ad size; BANNER is the 320x50 banner.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
