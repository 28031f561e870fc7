// Stand-in for the legacy ad SDK's ad size; a is the 320x50 banner.
package com.google.ads;

public final class f {
	public static final f a = new f(320, 50);

	final int width;
	final int height;

	private f(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
