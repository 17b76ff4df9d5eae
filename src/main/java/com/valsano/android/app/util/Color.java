/*
 * Holds a mutable RGB triple that is parsed from a hex string or given directly. It can be
 * formatted back to "#rrggbb", tested for whether text on it should be white, and blended toward
 * white.
 */
package com.valsano.android.app.util;

public class Color {
	public int r;
	public int g;
	public int b;

	public Color(String hex) {
		super();
		// Integer.decode accepts "#", "0x" or decimal input; for example, "#336699" gives r=51,
		// g=102 and b=153.
		int color = Integer.decode(hex);
		this.r = (color >> 16) & 0x000000FF;
		this.g = (color >> 8) & 0x000000FF;
		this.b = (color) & 0x000000FF;
	}

	public Color(int r, int g, int b) {
		super();
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public Color(Color toClone) {
		super();
		this.r = toClone.r;
		this.g = toClone.g;
		this.b = toClone.b;
	}

	public String getHex() {
		int rgb = ((r & 0x000000FF) << 16) | ((g & 0x000000FF) << 8) | ((b & 0x000000FF) << 0);
		// The value is padded with leading zeros, so the result always has six digits.
		return String.format("#%06x", rgb);
	}

	public boolean requiresWhiteFont() {
		// The weighted luminance decides the font color. For (51,102,153) it is 15.25+59.87+17.44
		// = 92.6, which is at most 186, so white text is required.
		return r * 0.299f + g * 0.587f + b * 0.114f <= 186.0f;
	}

	public void changeBrightness(float multiplier) {
		this.r = changeComponentBrightness(r, multiplier);
		this.g = changeComponentBrightness(g, multiplier);
		this.b = changeComponentBrightness(b, multiplier);
	}

	private int changeComponentBrightness(int component, float multiplier) {
		// The component is blended linearly toward 255. A multiplier of 0 keeps it and 1 gives
		// 255. For example, 51 with 0.3 gives 76.5+35.7 = 112.2, which the cast truncates to 112.
		return (int) (255 * multiplier + component * (1 - multiplier));
	}
}
