package com.valsano.android.app;

/**
 * Callbacks from the image selection bar buttons and its photo count.
 */
public interface OnButtonClickListener {
    /**
     * Will delete all images from selectionbar button is clicked
     */
    void onClearAllClicked();

    /**
     * Should be called when the button to store all images in the image selection bar has been pressed.
     */
    void onSelectAllClicked();

    /**
     * Updates toolbar to show selected photo number.
     */
    void onUpdate();
}
