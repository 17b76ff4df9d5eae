package com.valsano.android.app;

/**
 * Callbacks from gallery items and the toolbar preview. Positions index the full image model, not
 * the filtered grid, so they stay valid while a filter is active.
 */
public interface OnItemClickListener {
    /**
     * Should be called when an item in the gallery view has been clicked.
     * This can also be called by any child elements in the adapter, e.g RadioButtons
     * @param position The absolute position in the image model, not the position in the grid after filtering
     */
    void onItemClicked(int position);

    /**
     * Should be called when an item in the gallery view has been double clicked.
     * This can also be called by any child elements in the adapter, e.g RadioButtons
     */
    void onItemDoubleClicked(int position, boolean isChecked);

    /**
     * Should be called when the ok-button in any of the toolbar preview elements has been pressed.
     */
    void onBtOkClicked();

    /**
     * Should be called when the arrows to the left and right of the toolbar image preview have been tabbed.
     * @param right True if walking right, and left if false
     */
    void onArrowClicked(boolean right);
}
