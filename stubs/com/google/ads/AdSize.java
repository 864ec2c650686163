/*
 * Stand-in for the old AdMob SDK (com.google.ads), an ad service that is not rebuilt here: the
 * banner sizes the app asks for.
 */
package com.google.ads;

public final class AdSize {
	/** The standard banner, 320 x 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
