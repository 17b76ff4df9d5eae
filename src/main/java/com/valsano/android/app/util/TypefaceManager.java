/*
 * Loads the app's asset fonts into a static map from name to Typeface. The fonts are listed in the
 * asset_fonts string array as name|assetPath entries. The class serves lookups, a sorted list of
 * names, and a sorted list of names each drawn in its own font. Every public method, and the
 * span's apply, calls initTypefaceMap first; that method is synchronized and returns at once when
 * the map already exists. TypefaceSpanEx looks a family name up in that map rather than in the
 * platform's font families.
 */
package com.valsano.android.app.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.collection.ArrayMap;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class TypefaceManager {

    /**
     * The pipe is escaped because split takes a regex, and a bare | would match the empty string.
     */
    private static final Pattern FONT_SPEC_SEP = Pattern.compile("\\|");

    private static ArrayMap<String, Typeface> typefaceMap;
    private static Context appContext;

    /**
     * Returns null for a name that is not listed in asset_fonts.
     */
    public static Typeface getTypeface(Context context, String name) {
        initTypefaceMap(context);
        return typefaceMap.get(name);
    }

    /**
     * The null check runs under the class lock, so concurrent first calls load the fonts only
     * once. When no context is given and none is stored yet, the application instance is used.
     */
    private static synchronized void initTypefaceMap(Context context) {
        if (TypefaceManager.typefaceMap != null)
            return;

        if (context == null && TypefaceManager.appContext == null)
            TypefaceManager.appContext = PhotobookApp_.getInstance();
        else
            TypefaceManager.appContext = context.getApplicationContext();

        TypefaceManager.typefaceMap = new ArrayMap<>();

        String[] fontSpecs = appContext.getResources().getStringArray(R.array.asset_fonts);
        for(String fontSpec : fontSpecs) {
            // spec[0] is the display name and spec[1] is the asset path, so
            // "Serif|fonts/serif.ttf" maps Serif to that asset. An entry without a pipe throws
            // ArrayIndexOutOfBoundsException, and a later entry with a duplicate name replaces the
            // earlier font.
            String[] spec = FONT_SPEC_SEP.split(fontSpec);

            Typeface font = Typeface.createFromAsset(appContext.getAssets(), spec[1]);

            typefaceMap.put(spec[0], font);
        }
    }

    public static ArrayList<String> getTypefaceNames(Context context) {
        initTypefaceMap(context);
        // The TreeSet sorts names in case-sensitive String order, with uppercase before lowercase.
        // The result is a new list that the caller may change.
        return new ArrayList<String>(new TreeSet<String>(typefaceMap.keySet()));
    }

    public static CharSequence[] getTypefaceSelection(Context context) {
        initTypefaceMap(context);

        // Uses the same sorted order as getTypefaceNames, so index i in both results names the
        // same font.
        int idx = 0;
        CharSequence[] result = new CharSequence[typefaceMap.size()];
        for( String key : new TreeSet<String>(typefaceMap.keySet())) {
            SpannableString span = new SpannableString(key);
            TypefaceSpan fontSpan = new TypefaceSpanEx(key);
            span.setSpan(fontSpan, 0, key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            result[idx++] = span;
        }

        return result;
    }

    /**
     * The family name is resolved through typefaceMap, and the Parcel constructor lets the span be
     * rebuilt from a parcel.
     */
    public static class TypefaceSpanEx extends TypefaceSpan {
        public TypefaceSpanEx(String family) {
            super(family);
        }

        public TypefaceSpanEx(Parcel src) {
            super(src);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds, this.getFamily());
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint, this.getFamily());
        }

        /**
         * Passing null means that, if the map is not loaded yet, it loads from the application
         * instance.
         */
        private static void apply(Paint paint, String family) {
            TypefaceManager.initTypefaceMap(null);

            int oldStyle;
            Typeface typeface = paint.getTypeface();
            oldStyle = typeface == null ? 0 : typeface.getStyle();

            Typeface newTypeface = TypefaceManager.typefaceMap.get(family);
            // fake the styles the previous typeface had but the new one lacks
            int fake = oldStyle & ~newTypeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(newTypeface);
        }
    }
}
