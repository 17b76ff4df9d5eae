/*
 * Builds the app's color schemes once and looks up colors in them. generateColorSchemes creates a
 * blur scheme followed by one scheme per entry in the palette_colors resource. getColorSchemes
 * converts those items on first use into ColorScheme objects stored by id in a static,
 * insertion-ordered map. It drops the blur scheme when RenderscriptHolder reports that
 * RenderScript is not working. resolveColor reads that map for a product id and falls back to a
 * white-cover, black-text default scheme.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.model.ColorSchemeConfiguration;
import com.valsano.android.app.model.ColorSchemeItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ColorManager {
	public static final ColorScheme DEFAULT_COLOR_SCHEME = new ColorScheme("default", new int[]{-1, -1},
			android.graphics.Color.WHITE, android.graphics.Color.BLACK, null);
	/**
	 * These negative indices select the cover or cover text instead of an entry in the colors
	 * array, so they cannot clash with real positions, which start at 0.
	 */
	public static final int COLOR_INDEX_COVER = -1;
	public static final int COLOR_INDEX_COVERTEXT = -2;

	private static LinkedHashMap<String, ColorScheme> resolvedColorSchemes;

	public static int resolveColor(Context context, String productId, int indexInProduct) {
		// This call is made only so that the map is built before the lookup below.
		getColorSchemes(context);

		ColorScheme colorScheme;
		if (TextUtils.isEmpty(productId))
			colorScheme = DEFAULT_COLOR_SCHEME;
		else
			colorScheme = resolvedColorSchemes.get(productId);

		if (colorScheme == null)
			colorScheme = DEFAULT_COLOR_SCHEME;

		int color;
		switch (indexInProduct) {
			case COLOR_INDEX_COVER:
				color = colorScheme.cover;
				break;
			case COLOR_INDEX_COVERTEXT:
				color = colorScheme.covertext;
				break;
			default:
				// Other indices wrap around; with 7 colors, index 9 selects entry 2. The index
				// must be -1, -2 or non-negative, because Java's % keeps the sign.
				indexInProduct %= colorScheme.colors.length;
				color = colorScheme.colors[indexInProduct];
				break;
		}
		return color;
	}

	public static List<ColorSchemeItem> generateColorSchemes(Context context) {
		List<ColorSchemeItem> schemes = new ArrayList<>();
		// The blur scheme is always added first, and FrameGenerator.getDefaultFrameSizes relies on
		// this by reading index 0.
		schemes.add(generateBlur());

		String[] colorStrings = context.getResources().getStringArray(R.array.palette_colors);
		for (String color : colorStrings) {
			ColorSchemeItem scheme = generateColorSchemeFrom(color);
			schemes.add(scheme);
		}
		return schemes;
	}

	private static ColorSchemeItem generateBaseColorScheme() {
		ColorSchemeItem colorScheme = new ColorSchemeItem();

		colorScheme.cover = "#ffffff";
		colorScheme.covertext = "#000000";
		colorScheme.framewidth = 0.02f;
		colorScheme.shadowwidth = 0.002f;
		colorScheme.shadowradius = 0.002f;
		colorScheme.cornerradius = 0.02f;
		colorScheme.colors = new ArrayList<>();

		return colorScheme;
	}

	private static ColorSchemeItem generateBlur() {
		ColorSchemeItem colorSchemeItem = generateBaseColorScheme();

		colorSchemeItem.id = "blurEffect";
		// The blur scheme's only color is its white cover.
		colorSchemeItem.colors.add(colorSchemeItem.cover);

		return colorSchemeItem;
	}

	private static ColorSchemeItem generateColorSchemeFrom(String color) {
		ColorSchemeItem colorSchemeItem = generateBaseColorScheme();

		colorSchemeItem.id = color;

		Color baseColor = new Color(color);
		List<Color> colors = new ArrayList<>();
		// Each multiplier blends a copy of the base color toward white. The first result becomes
		// the cover and the other seven fill the colors list, so reordering the array changes
		// which shade is the cover.
		float[] multipliers = {0.3f, 0.825f, 0.375f, 0.75f, 0.45f, 0.67499995f, 0.525f, 0.6f};
		for (float multiplier : multipliers) {
			Color c = new Color(baseColor);
			c.changeBrightness(multiplier);
			colors.add(c);
		}

		colorSchemeItem.cover = colors.get(0).getHex();
		// Cover text stays black from the base scheme unless the cover is dark enough to need
		// white.
		if(colors.get(0).requiresWhiteFont()) {
			colorSchemeItem.covertext = "#ffffff";
		}

		for (int i= 1; i < colors.size(); i++) {
			colorSchemeItem.colors.add(colors.get(i).getHex());
		}

		return colorSchemeItem;
	}

	public static LinkedHashMap<String, ColorScheme> getColorSchemes(Context context) {
		if (resolvedColorSchemes == null) {
			ColorSchemeConfiguration config = new ColorSchemeConfiguration();
			config.colorSchemeItems = generateColorSchemes(context);

			resolveColors(config);

			// The blur scheme is removed only from the resolved map; generateColorSchemes still
			// returns it.
			if (!RenderscriptHolder_.getInstance_(context).renderScriptWorking) {  // Remove blurEffect color
				resolvedColorSchemes.remove("blurEffect");
			}
		}
		return resolvedColorSchemes;
	}

	private static void resolveColors(ColorSchemeConfiguration colorSchemeConfiguration) {
		resolvedColorSchemes = new LinkedHashMap<>();
		for (ColorSchemeItem colorSchemeItem : colorSchemeConfiguration.colorSchemeItems) {
			ColorScheme colorScheme = new ColorScheme(colorSchemeItem.id);
			// Cover and cover text are parsed directly and throw on an invalid string, while list
			// colors go through parseColor, which turns an invalid string into transparent.
			colorScheme.cover = android.graphics.Color.parseColor(colorSchemeItem.cover);
			colorScheme.covertext = android.graphics.Color.parseColor(colorSchemeItem.covertext);
			int colorsInColorSchemeItem = colorSchemeItem.colors.size();
			colorScheme.colors = new int[colorsInColorSchemeItem];
			for (int i = 0; i < colorsInColorSchemeItem; i++) {
				colorScheme.colors[i] = parseColor(colorSchemeItem.colors.get(i));
			}
			// If an id repeats, the later scheme replaces the earlier one, but the map keeps the
			// position where that id was first inserted.
			resolvedColorSchemes.put(colorSchemeItem.id, colorScheme);
		}
	}

	private static int parseColor(String styleColor) {
		try {
			return android.graphics.Color.parseColor(styleColor);
		} catch(IllegalArgumentException ex) {
			return android.graphics.Color.TRANSPARENT;
		}
	}
}
