/*
 * Static helpers for the photobook app: reading image bounds and EXIF rotation, XML reading and
 * writing through two shared Simple XML persisters, view layout changes, conversions between
 * points, millimetres, tenths of a millimetre and DPI pixels, readable size and countdown strings,
 * client-number checksum checks, and copying and hashing of streams and files. The image helpers
 * form a chain: getImageSize parses the URI, loadImageData decodes only the bounds, and
 * adjustForExifOrientation swaps the sides for quarter turns. Both persisters are static and
 * shared by every caller. Text helpers resolve resources either from a passed Context or from the
 * application singleton.
 */
package com.valsano.android.app.util;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.valsano.android.app.OnSpannableUrlClicked;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookImage;
import com.google.common.io.ByteStreams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

public class Util {
	/**
	 * A typographic point is 1/72 inch, and 25.4 / 72 gives about 0.3528 mm.
	 */
	public static final float ONE_POINT_IN_MM = 0.3528f;
	/**
	 * These millisecond constants are used only by the countdown formatters further down.
	 */
	private static final long oneDay = 86400000L;
	private static final long oneHour = 3600000L;
	private static final long oneMinute = 60000L;
	private static final long oneSecond = 1000L;

	private static final String TAG = Util.class.getSimpleName();
	/**
	 * AnnotationStrategy lets converter annotations on the target classes take effect while
	 * reading.
	 */
	static final Persister deserializer = new Persister(new AnnotationStrategy());
	/**
	 * The visitor runs on every written element, so the output has no Java class names. The Format
	 * sets the XML prolog written at the top of each document.
	 */
	static final Persister serializer = new Persister(new VisitorStrategy(new Visitor() {
		@Override
		public void write(Type type, NodeMap<OutputNode> node) throws Exception {
			node.getNode().getAttributes().remove("class");
		}
		
		// Reading is a no-op because this persister is only used for writing.
		@SuppressWarnings("unused")
		@Override
		public void read(Type type, NodeMap<InputNode> node) throws Exception {
		}
	}), new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
	
	public static Point getImageSize(Context context, String uri, int exifOrientation) {
		return getImageSize(context.getContentResolver(), Uri.parse(uri), exifOrientation);
	}
	
	public static Point getImageSize(ContentResolver cr, Uri uri, int exifOrientation) {
		// A null result from loadImageData means the image could not be read, and that null is
		// passed on.
		final Options opts = loadImageData(cr, uri);
		if (opts == null) {
			return null;
		}
		
		return adjustForExifOrientation(opts.outWidth, opts.outHeight, exifOrientation);
	}
	
	/**
	 * Expects degrees as returned by getExifOrientation, not raw EXIF tag values. Example:
	 * 4000x3000 at 90 gives (3000, 4000), while 0 and 180 keep the order.
	 */
	public static Point adjustForExifOrientation(int width, int height, int exifOrientation) {
		switch (exifOrientation) {
			case 90:
			case 270:
				return new Point(height, width);
			default:
				return new Point(width, height);
		}
	}
	
	/**
	 * With inJustDecodeBounds set, the decoder fills outWidth and outHeight without allocating
	 * pixels, so reading large photos stays cheap. Any exception while opening or decoding is
	 * logged and turned into null.
	 */
	public static Options loadImageData(ContentResolver cr, Uri uri) {
		try {
			final InputStream is = cr.openInputStream(uri);
			try {
				final Options opts = new Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, opts);
				return opts;
			} finally {
				// The finally block closes the stream even when decoding throws.
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to read metadata from image uri " + uri, e);
			return null;
		}
	}

    /**
     * Decodes the full image at its stored resolution. Any failure is logged and gives null.
     */
    public static Bitmap loadBitmap(ContentResolver cr, Uri uri) {
        try {
            final InputStream is = cr.openInputStream(uri);
            try {
                final Bitmap bitmap = BitmapFactory.decodeStream(is);
                return bitmap;
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read metadata from image uri " + uri, e);
            return null;
        }
    }
	
	/** Assign original size fields to the given image. */
	public static boolean getImageSize(Context ctx, PhotobookImage image) {
		// The stored size is already rotated for the EXIF orientation. On failure the method
		// returns false and leaves the image unchanged.
		final Point size = getImageSize(ctx, image.getOriginalUri(), image.getExifOrientation());
		if (size == null) {
			return false;
		}
		
		image.setWidth(size.x);
		image.setHeight(size.y);
		return true;
	}
	
	/**
	 * Skips null entries and swallows IOExceptions, so each later object is still closed.
	 */
	public static void safeClose(Closeable... objects) {
		for (Closeable object : objects) {
			if (object == null) continue;
			try {
				object.close();
			} catch (IOException e) {
			}
		}
	}
	
	
	/**
	 * strict=false makes the reader ignore XML elements and attributes that have no matching
	 * field. Any failure is rethrown as an IOException.
	 */
	public static <T> T fromXml(Reader reader, Class<T> to) throws IOException {
		try {
			return deserializer.read(to, reader, false);
		} catch (Exception e) {
			throw new IOException("Could not deserialize response to " + to.getSimpleName(), e);
		}
	}
	
	/**
	 * Unlike the Reader variant, this one logs failures and returns null, so callers must check
	 * for null.
	 */
	public static <T> T fromXml(InputStream stream, Class<T> to) {
		try {
			return deserializer.read(to, stream, false);
		} catch (Exception e) {
			Log.e(Util.class.getSimpleName(), "Unable to deserialize to " + to, e);
			return null;
		}
	}
	
	/**
	 * On failure the target file is deleted, so no half-written XML is left behind.
	 */
	public static boolean toXml(Object o, File f) {
		try {
			serializer.write(o, f);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			f.delete();
			return false;
		}
	}

	/**
	 * The stream is neither closed nor cleaned up here; the caller owns it.
	 */
	public static boolean toStream(Object o, OutputStream stream) {
		try {
			serializer.write(o, stream);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null for a null list or for an index at or past the end.
	 */
	public static <T> T safeGet(List<T> list, int index) {
		return list != null && list.size() > index ? list.get(index) : null;
	}

	/**
	 * Uses the default locale's short date style and is shared by every caller.
	 */
	public static final DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Formats as day, dot, full month name, then the four-digit year.
	 */
	public static final SimpleDateFormat specificFormat = new SimpleDateFormat("dd.MMMM yyyy");

	public static String join(String delimiter, Object... tokens) {
		return TextUtils.join(delimiter, tokens);
	}

	/**
	 * Unlike Arrays.asList, the result is a resizable ArrayList sized to the arguments.
	 */
	public static <T> List<T> list(T... items) {
		List<T> list = new ArrayList<T>(items.length);
		Collections.addAll(list, items);
		return list;
	}

	/**
	 * The view's layout params must be MarginLayoutParams, otherwise the cast throws. For a
	 * FrameLayout child the gravity is forced to top-left so the margins count from that corner.
	 */
	public static void moveView(final View child, final Rect newPos) {
		final MarginLayoutParams lps = (MarginLayoutParams) child.getLayoutParams();
		lps.leftMargin = newPos.left;
		lps.topMargin = newPos.top;
		lps.width = newPos.width();
		lps.height = newPos.height();
		if (lps instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams flps = (FrameLayout.LayoutParams) lps;
			flps.gravity = Gravity.TOP | Gravity.LEFT;
		}
		// Setting the params again requests a new layout, so the change takes effect.
		child.setLayoutParams(lps);
	}

	/**
	 * Reassigning the params triggers a relayout, which editing them in place would not do.
	 */
	public static void resizeView(final View child, int width, int height) {
		final LayoutParams lps = child.getLayoutParams();
		lps.width = width;
		lps.height = height;
		child.setLayoutParams(lps);
	}

	/**
	 * @param w current width
	 * @param h current height
	 * @param W target width
	 * @param H target height
	 * @return new dimensions of the same image so that it fits in W x H
	 *         rectangle
	 */
	public static PointF rescale(float w, float h, float W, float H) {
		// Keeps the aspect ratio and can scale up as well as down. Example: 200x400 into 300x300
		// gives ratio 0.5 and scaleW = min(300, 150) = 150, so the result is 150x300. A 400x200
		// image into 300x100 gives scaleH = min(100, 150) = 100, so the result is 200x100.
		float ratio = w / h;

		// if image is higher than it is wide, then fit by height
		if (ratio < 1) {
			float scaleW = Math.min(W, H * ratio);
			float scaleH = scaleW / ratio;
			return new PointF(scaleW, scaleH);
		} else {
			float scaleH = Math.min(H, W / ratio);
			float scaleW = scaleH * ratio;
			return new PointF(scaleW, scaleH);
		}
	}

	public static <T> T ifNull(T object, T notNull) {
		return object == null ? notNull : object;
	}

	public static String ifEmpty(String object, String notEmpty) {
		return TextUtils.isEmpty(object) ? notEmpty : object;
	}

	public static String formatDataSize(Context ctx, long bytes) {
		// Integer division truncates at each unit. Example: 1536 bytes shows 1 KB, and 5,000,000
		// bytes gives kb = 4882, which moves on to mb = 4.
		long kb = bytes / 1024;

		if (kb < 1024) {
			return ctx.getString(R.string.fmt_kb, kb);
		}

		long mb = bytes / (1024 * 1024);
		if (mb < 1024) {
			return ctx.getString(R.string.fmt_mb, mb);
		}

		long gb = bytes / (1024 * 1024 * 1024);
		return ctx.getString(R.string.fmt_gb, gb);
	}

	/**
	 * Strip transparent pixels from the left end of the image.
	 * 
	 * @param bitmap
	 * @return new image without transparent filling
	 */
	public static Bitmap cropBitmapLeft(Bitmap bitmap) {
		// Scans column by column, each from top to bottom, and stops at the first pixel with
		// non-zero alpha. emptyWidth ends up as that column's index.
		int emptyWidth = -1;
		for (int x = 0, w = bitmap.getWidth(); emptyWidth < 0 && x < w; ++x) {
			for (int y = 0, h = bitmap.getHeight(); emptyWidth < 0 && y < h; ++y) {
				if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
					emptyWidth = x;
				}
			}
		}
		
		// -1 means the image is fully transparent and 0 means the first column is opaque; in both
		// cases the input is returned unchanged.
		if (emptyWidth <= 0) {
			return bitmap;
		}

		// The input is recycled whenever a new bitmap comes back, so callers must not use the
		// original afterwards.
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, emptyWidth, 0, bitmap.getWidth() - emptyWidth, bitmap.getHeight());
		if (croppedBitmap != bitmap) {
			bitmap.recycle();
		}
		if (croppedBitmap == null) {
			Log.w(TAG, "cropBitmapLeft created null");
		}
		return croppedBitmap;
	}
	
	/** Takes a list of arguments that should be delimited by given delim, skipping empty objects */
	public static String joinNonEmpty(String delim, Object... parts) {
		// Example: joinNonEmpty(", ", "a", "", null, "b") gives "a, b", because the delimiter goes
		// only between kept parts.
		if (parts == null || parts.length == 0) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; ++i) {
			Object part = parts[i]; 
			if (isEmpty(part)) continue;
			
			if (sb.length() > 0) {
				sb.append(delim);
			}
			sb.append(part);
		}
		
		return sb.toString();
	}
	
	/**
	 * Empty means null, or a char sequence, collection, map or array of length zero. Any other
	 * object, including the number 0, counts as non-empty.
	 */
	private static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		} else if (obj instanceof CharSequence) {
			return ((CharSequence)obj).length() == 0;
		} else if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		} else if (obj instanceof Map) {
			return ((Map<?,?>) obj).isEmpty();
		} else if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		} else {
			return false;
		}
	}
	
	/** For an empty title string returns something like "2/4/2013" */
	public static String getTitle(Photobook book) {
		// Falls back to the creation date in the shared short date format when the cover title is
		// null or "".
		return ifEmpty(book.getCoverTitle(), shortDateFormat.format(book.getCreationDate()));
	}

	/**
	 * The listener removes itself before running the action, so the action runs once, after the
	 * next layout pass. The removal call used depends on the API level.
	 */
	static public void onGlobalLayout(final View view, final Runnable action) {
		final OnGlobalLayoutListener listener = new OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				action.run();
			}
		};
		
		view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	/**
	 * Example: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
	 */
	public static final float clamp(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}
	
	public static boolean isEmptyNullsafe(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
	
	/**
	 * A null collection counts as size 0.
	 */
	public static int getSizeNullsave(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
	
	/**
	 * setBackground exists only from API 16 on; older devices use the deprecated setter.
	 */
	@SuppressWarnings("deprecation")
	public static void setBackgroundCompat(View view, Drawable d) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(d);
		} else {
			view.setBackgroundDrawable(d);
		}
	}
	
	/**
	 * The caller must close the returned writer. append=false truncates an existing file.
	 */
	public static BufferedWriter newWriter(File destination, Charset charset, boolean append) throws FileNotFoundException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destination, append), charset));
    }
	
	public static int tenthMmToDpiPixels(float imgSizeTmm, int maxImageDpi) {
		// One inch is 254 tenths of a millimetre. Example: 2540 at 300 dpi is 10 inches, which
		// gives 3000 px, rounded to the nearest pixel.
		return Math.round(imgSizeTmm / 254 * maxImageDpi);
	}
	
	public static int dpiPixelsToTenthMm(int px, int maxImageDpi) {
		// The inverse of the method above, but it truncates toward zero: 3000 px at 300 dpi gives
		// 2540.
		return (int) (px / ((double)maxImageDpi) * 254);
	}

	/** 
	 * @param pages
	 * @return spine+margins in tenths of a mm 
	 */
	 public static double spineSize(int pages) {
		 // Uses 4.21 mm at 14 pages plus 0.23 mm for each further page, times 10. Example: 30
		 // pages gives (16 × 0.23 + 4.21) × 10 = 78.9.
		 return ((pages - 14) * 0.23 + 4.21) * 10;
	 }

	 /** 
	  * Rounds tenth-millimetre values half up to int for the order XML. 
	  */
	 public static int roundTenthMmForOrderXml(double tMm) {
		 // BigDecimal(double) keeps the exact binary value before rounding half up. Example: 78.9
		 // gives 79 and 78.5 gives 79.
		 return new BigDecimal(tMm).setScale(0, RoundingMode.HALF_UP).intValue();
	 }

	public static float mmToTenthMm(float mm) {
		return mm * 10;
	}

	 public static float tenthMmToMm(float tenthMm) {
		 return tenthMm / 10;
	 }

	public static int ptToTMm(float pt) {
		// Truncates toward zero. Example: 12 pt is 12 × 10 × 0.3528 = 42.336, which gives 42.
		return (int) (pt * 10 * ONE_POINT_IN_MM);
	}

	/**
	 * Java's % keeps the dividend's sign, so negatives are shifted into [0, m). Example: mod(-1,
	 * 4) gives -1 % 4 = -1, then 4 - 1 = 3.
	 */
	public static int mod(int x, int m) {
		x = x % m;
		return x >= 0 ? x : m + x;
	}

	/**
	 * Example: mod(-90f, 360f) gives 270, which suits angles.
	 */
	public static float mod(float x, float m) {
		x = x % m;
		return x >= 0 ? x : m + x;
	}

	/** Adds one page to odd sheet fillings of books with more than 20 pages. */
	public static int roundUpPageCount(int totalPages, int pagesPerSheet) {
		// Adds exactly one page, not up to the next full sheet. Example: 25 pages at 2 per sheet
		// gives 26, at 4 per sheet also 26. Counts of 20 or less are never changed, and
		// pagesPerSheet > 0 guards the modulo.
		return totalPages > 20 && pagesPerSheet > 0 && totalPages % pagesPerSheet > 0 ? totalPages + 1 : totalPages;
	}

	public static RequestCreator getRequestCreator(Picasso picasso, PhotobookImage image) {
		// A local cache file, when set, is loaded in preference to the original URI.
		return image.getCacheFilePath() != null ? picasso.load(new File(image.getCacheFilePath())) : picasso.load(Uri.parse(image.getOriginalUri()));
	}

	/**
	 * A mutable one-slot box with no synchronization.
	 */
	public static class Holder<T> {
		private T value;
		public void set(T value) { this.value = value; }
		public T get() { return value; }
	}
	
    /**
     * Thresholds: under 1 minute shows seconds; up to 3 minutes inclusive shows minutes and
     * seconds; up to 1 hour shows minutes; under a day shows hours and minutes; otherwise days and
     * hours. Example: 150,000 ms gives 2 m 30 s. A null argument throws on unboxing.
     */
    public static String getTimeLeftFormatted(Long time)
    {
    	String left;
    	if(time < oneMinute){
    		left = getFormatS(time);
    	}else if(time <= 3 * oneMinute){
    		left = getFormatMS(time);
    	}else if(time <= oneHour){
    		left = getFormatM(time);
    	}else if(time < oneDay){
    		left = getFormatHM(time);
    	}else{
    		left = getFormatDH(time);
    	}
    	return left;
    }

    public static String getString( int resId ) {
        // Resolves through the application singleton so callers need no Context, which requires
        // the application to exist.
        return PhotobookApp_.getInstance().getString( resId );
    }

    public static String getString( int resId, Object... formatArgs ) {
        return PhotobookApp_.getInstance().getString( resId, formatArgs );
    }
    
    private static String getFormatS(long time)
    {
    	// Integer division truncates, so 59,999 ms shows 59 seconds.
    	long s = time / oneSecond;
    	
        String str = getString( R.string.time_s, s );
    	return str;
    }
    
    private static String getFormatMS(Long time)
    {
    	long m = time / oneMinute;
    	long r = time % oneMinute;
    	long s = r / oneSecond;
    	
    	String str = getString( R.string.time_m_s, m, s );
        return str;
    }
    
    private static String getFormatM(Long time)
    {
    	long m = time / oneMinute;
    	
        String str = getString( R.string.time_m, m );
        return str;
    }
    
    private static String getFormatHM(long time)
    {
    	long h = time / oneHour;
    	long r = time % oneHour;
    	long m = r / oneMinute;
    	
        String str = getString( R.string.time_h_m, h, m );
        return str;
    }
    
    private static String getFormatDH(Long time)
    {
    	long d = time / oneDay;
    	long r = time % oneDay;
    	long h = r / oneHour;

        String str = getString( R.string.time_d_h, d, h );
        return str;
    }
    
    public static long millisecondsToMinutes(Long milliseconds)
    {
    	// Truncates: 119,999 ms gives 1.
    	return milliseconds / 1000 / 60;
    }
      
    public static boolean isClientNumberCorrect(String clientNumber) {
    	if (clientNumber == null) {
    		return false;
    	}
    	// Trimming first lets surrounding whitespace pass.
    	clientNumber = clientNumber.trim();
    	if ((clientNumber == null) || (clientNumber.equals(""))) {
    		return false;
    	}
    	
    	//client number is 13 digits long.
    	if (clientNumber.length() != 13) {
    		return false;
    	}
    	
    	
    	//All characters are digits and ...
    	try {
    		// parseLong rejects any text it cannot read as a number, and 13 digits always fit in a
    		// long.
    		Long.parseLong(clientNumber);
    	} catch(Exception e) {
    		return false;
    	}
    	
    	//and checkDigit(GTIN-13 standard) is correct.
    	int sum = 0;
    	int tempDigit = 0;
    	// Weights the first 12 digits 1, 3, 1, 3 and so on, starting at index 0. Example: for
    	// 1234567890128 the sum is 92, so the check digit is (10 - 2) % 10 = 8, which matches the
    	// last digit.
    	for (int i = 0; i < clientNumber.length() - 1; i++) {
    		tempDigit = clientNumber.charAt(i) - '0';
    		if ((i % 2) == 0) {
    			tempDigit *= 1;
    		} else {
    			tempDigit *= 3;
    		}
    		sum += tempDigit; 
    	}
    	// The outer % 10 maps a sum ending in 0 to check digit 0 instead of 10.
    	if (clientNumber.charAt(clientNumber.length() - 1) - '0' == ((10 - sum % 10) % 10)){
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Deletes only the entries directly inside the directory, then the path itself. Failed deletes
     * are not reported.
     */
    public static void deleteDirectory(String sPath) {
    	File f = new File(sPath);
    	if (f.isDirectory()) {
    		String[] fileList = f.list();
    		for (int i = 0; i < fileList.length; i++) {
    			File file = new File(f, fileList[i]);
    			file.delete();
    		}
    	}
    	f.delete();
    }

	/**
	 * An unreadable file gives 0. EXIF flip and transpose values also fall through to 0.
	 */
	public static int getExifOrientation(String src) {
		ExifInterface ei;
		try {
			ei = new ExifInterface(src);
		} catch (IOException e) {
			return 0;
		}
		int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

		switch(orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		}
		
		return 0;
	}

	/**
	 * Does nothing if any argument is null. Each URLSpan from the parsed HTML is replaced by one
	 * that passes its URL and visible link text to the callback instead of the default handling.
	 */
	public static void htmlToSpannable(final TextView textView, final OnSpannableUrlClicked clicked, String text){
        if(textView == null || text == null || clicked == null)
            return;

        Spannable spannable = new SpannableStringBuilder(Html.fromHtml(text));
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for(URLSpan span : spans){
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The visible text is captured per span so the callback can tell which link was
            // tapped.
            String title = spannable.subSequence(start, end).toString();

            URLSpan temp = new URLSpan(span.getURL()){
                @Override
                public void onClick(View widget) {
                    clicked.onSpannableUrlClicked(getURL(), title);
                }
            };

            // The replacement copies the old span's range and flags, so the styling stays the
            // same.
            spannable.setSpan(temp, start, end, spannable.getSpanFlags(span));
            spannable.removeSpan(span);
        }

        textView.setText(spannable);
        // Without LinkMovementMethod, taps would never reach the spans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the whole file through the DigestInputStream into a discarding sink, then finishes the
     * digest. The stream is closed in finally, and the result is 32 lowercase hex characters.
     */
    public static String calculateMD5Digest(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("MD5");

        DigestInputStream dis = new DigestInputStream(new BufferedInputStream(new FileInputStream(file)), md);

        try {
            ByteStreams.copy(dis, ByteStreams.nullOutputStream());
            byte[] digestBytes = md.digest();

            return digestBytesToHexString(digestBytes);
        }
        finally {
            dis.close();
        }
    }

    public static String digestBytesToHexString(byte[] digestBytes) {
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : digestBytes) {
            // Each byte becomes two lowercase hex digits, for example 0x0a gives "0a".
            hexBuilder.append(String.format("%02x", b));
        }

        return hexBuilder.toString();
    }

    /**
     * Uses a 4 KiB buffer. This method neither flushes nor closes either stream.
     */
    static public void copyAll(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4 << 10];
        int n;
        while ((n = is.read(buffer)) != -1) {
            os.write(buffer, 0, n);
        }
    }

    /**
     * Overwrites dst. The output is closed, and so flushed, before the input is closed.
     */
    static public void copy(File src, File dst) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(src));
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(dst));
            try {
                copyAll(is, os);
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * A no-op listener, so subclasses override only the callbacks they need.
     */
    public static class AnimatorListenerStub implements Animator.AnimatorListener {
        @Override public void onAnimationStart(Animator animation) {}
        @Override public void onAnimationRepeat(Animator animation) {}
        @Override public void onAnimationEnd(Animator animation) {}
        @Override public void onAnimationCancel(Animator animation) {}
	}

    /**
     * A read-only view that chains the given lists. Size and lookups are recomputed on each call,
     * so later changes to the lists show through. add and set throw the inherited
     * UnsupportedOperationException.
     */
    public static class UnionList<E> extends AbstractList<E> {
        private final List<E>[] lists;

        public UnionList(List<E>... lists) {
            this.lists = lists;
        }

        @Override
        public E get(int index) {
            // Example: with lists of sizes 2 and 3, index 3 skips the first list (start becomes 2)
            // and returns lists[1].get(1). A negative index matches no list and reaches the throw.
            for (int t = 0, start = 0; t < lists.length; t++) {
                if (index >= start && index < start + lists[t].size()) {
                    return lists[t].get(index - start);
                }
                start += lists[t].size();
            }

            throw new ArrayIndexOutOfBoundsException("length=" + size() + "; index=" + index);
        }

        @Override
        public int size() {
            int size = 0;
            for (int t = 0; t < lists.length; t++) {
                size += lists[t].size();
            }
            return size;
        }
    }

    /**
     * Lines are joined without separators, using the platform default charset. A null stream gives
     * "", and the stream is closed afterwards.
     */
    public static String streamToString(InputStream is) throws IOException {
        if (is != null) {
            StringBuilder originalProductsBuilder = new StringBuilder();

            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

                String readLine;
                // While the BufferedReader readLine is not null
                while ((readLine = bufferedReader.readLine()) != null) {
                    originalProductsBuilder.append(readLine);
                }
                // Close the InputStream and BufferedReader
                bufferedReader.close();
            } finally {
                is.close();
            }

            return originalProductsBuilder.toString();
        }

        return "";
    }
}
