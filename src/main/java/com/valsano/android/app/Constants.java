/*
 * Gathers app-wide settings: output resolution and quality, upload retry timing, product and
 * article identifiers, error codes, file locations and accepted image types. Most values are
 * literals, but PORTAL_ID, the temp path and the allowed formats are worked out once, when the
 * class is first initialized. That happens in textual order and needs the application instance and
 * its client config to exist already.
 */
package com.valsano.android.app;

import android.graphics.Color;
import android.webkit.MimeTypeMap;

import com.valsano.android.app.model.ClientConfigHolder_;

import java.util.Arrays;
import java.util.List;

public class Constants {

    public static final String TAG = "AndroidInstagram";

    public static final int OUTPUT_DPI = 300;
    public static final int MIN_OUTPUT_DPI = 150;

    public static final int JPEG_QUALITY = 85;

    public static final int RETRY_IMAGE_UPLOAD_MILLIS = 5000; // ms
    public static final int RETRY_PAUSED_UPLOAD_MILLIS = 500; // ms

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms; the L suffix makes the whole product long arithmetic.
     */
    public static final long maxTimeLastProductsUpdateMs = 1000L * 60 * 60 * 24; // 24 hours

    public static final String LANGUAGE = "DE";
    public static final String CURRENCY = "EUR";
    /**
     * This is read once, at class initialization, into a final field, so a later change to the
     * config's portalId is not seen here.
     */
    public static final String PORTAL_ID = ClientConfigHolder_.getInstance_(PhotobookApp_.getInstance().getApplicationContext()).currentConfig.portalId;
    public static final String PRODUCT_GROUP = "ALB";
    public static final String TYPE_PHOTOBOOKCOVER = "PHOTOBOOKCOVER";
    public static final String TYPE_PHOTOBOOKPAGE = "PHOTOBOOKPAGE";
    public static final String COLOR_ID_BLUR = "blurEffect";
    public static final float MIN_TEXT_SIZE_FACTOR = 0.035F;
    /**
     * This works out to 0.07, so the allowed text-size factor spans 0.035 to 0.07.
     */
    public static final float MAX_TEXT_SIZE_FACTOR = 2 * MIN_TEXT_SIZE_FACTOR;

    // Special article IDs
    public static final String ARTICLE_ID_SHIPPING = "999998";
    public static final String ARTICLE_ID_HANDLING_SHOP = "999997";
    public static final String ARTICLE_ID_TESTVOUCHER = "999999";
    public static final String TEST_ORDER_STREET_NAME = "#reject";

    // Error handling codes
    public static final String ERROR_CODE_INVALID_PICKPOINT = "InvalidPickpointForOrder";
    public static final String ERROR_CODE_ORDER_CANCELLED = "OrderCanceled";

    public static final boolean ALLOW_FINE_ROTATION = false;

    // for blurring Background
    public static final int BLUR_TEXT_BG_COLOR = Color.argb(127, 255, 255, 255);


    public static final int SPINE_BACKGROUND_WIDTH_TMM = 36; // 3,6 mm
    /**
     * This uses the same tenth-of-millimetre unit as the spine width, so 30 is 3.0 mm.
     */
    public static final int SPINE_TEXT_SIZE_TMM = 30;

    public static final String DATABASE_NAME = "photobook";

    /**
     * This refers to a name declared below it. That works because the name is a constant string
     * the compiler copies in; if it stopped being a constant, it would still be null here.
     */
    public static final String TEMP_DIRECTORY_PATH_TRANSFORM_IMAGES = PhotobookApp_.getInstance().getExternalFilesDir(null).getAbsolutePath() + Constants.TEMP_DIRECTORY_NAME_TRANSFORM_IMAGES;
    public static final String TEMP_DIRECTORY_NAME_TRANSFORM_IMAGES = "/temp";

    //for the image picker from instagram plugin
    public static final String API_BASE_URL = "https://api.instagram.com/v1";
    public static final String AUTH_URL = "https://instagram.com/oauth/authorize/";
    public static final String ACCESS_TOKEN_URL = "https://api.instagram.com/oauth/access_token";

    /**
     * This must stay above the array, since static fields are set in textual order and the array
     * calls it. getMimeTypeFromExtension returns null for an extension the map does not know.
     */
    private static MimeTypeMap mimeTypeSingleton = MimeTypeMap.getSingleton();
    public static String[] ALLOWED_IMAGE_FILE_FORMATS = new String[]{
            mimeTypeSingleton.getMimeTypeFromExtension("jpg"),
            mimeTypeSingleton.getMimeTypeFromExtension("jpeg"),
            mimeTypeSingleton.getMimeTypeFromExtension("png"),
            mimeTypeSingleton.getMimeTypeFromExtension("gif"),
            mimeTypeSingleton.getMimeTypeFromExtension("bmp"),
            mimeTypeSingleton.getMimeTypeFromExtension("tif"),
            mimeTypeSingleton.getMimeTypeFromExtension("tiff"),
            mimeTypeSingleton.getMimeTypeFromExtension("webp")
    };

    // Spectrum allowed mime types
    public static List<String> SPECTRUM_SUPPORTED_MIME_TYPES = Arrays.asList("image/jpeg", "image/png", "image/webp");
}
