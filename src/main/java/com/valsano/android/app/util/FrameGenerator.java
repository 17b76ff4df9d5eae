/*
 * Keeps a static copy of the generated color scheme items and builds FrameSizes from them. The
 * constructor must run before either static method, because both read the static configuration it
 * sets, and each new instance regenerates that configuration. getFrameSizes starts from the
 * default sizes, which come from the first item, the blur scheme. It rebuilds them with the page
 * dimensions when some item's id matches.
 */
package com.valsano.android.app.util;

import android.content.Context;

import com.valsano.android.app.model.ColorSchemeConfiguration;
import com.valsano.android.app.model.ColorSchemeItem;
import com.valsano.android.app.model.FrameSizes;

public class FrameGenerator {
	private static ColorSchemeConfiguration colorSchemes;

	public FrameGenerator(Context context) {
		colorSchemes = new ColorSchemeConfiguration();
		colorSchemes.colorSchemeItems = ColorManager.generateColorSchemes(context);
	}

	public static FrameSizes getFrameSizes(String colorSchemeID, Double pageWidth, Double pageHeight) {
		FrameSizes frameSizes = getDefaultFrameSizes();

		for(ColorSchemeItem item : colorSchemes.colorSchemeItems) {
			// If no id matches, the default sizes are returned without the page width and height.
			if(item.id.equals(colorSchemeID)) {
				// Every item gets its frame values from ColorManager's shared base scheme, so
				// wrapping the default sizes gives the same result as using the matching item's
				// own values.
				frameSizes = new FrameSizes(frameSizes, pageWidth, pageHeight);
			}
		}

		return frameSizes;
	}

	public static FrameSizes getDefaultFrameSizes() {
		ColorSchemeItem item = colorSchemes.colorSchemeItems.get(0);
		return new FrameSizes(item.framewidth, item.shadowwidth, item.shadowradius, item.cornerradius);
	}
}
