package com.valsano.android.app;

/**
 * Receives the URL and title of a clicked link span.
 */
public interface OnSpannableUrlClicked {
    /**
     * This is called on spanned URLs.
     */
    void onSpannableUrlClicked(String url, String title);
}
