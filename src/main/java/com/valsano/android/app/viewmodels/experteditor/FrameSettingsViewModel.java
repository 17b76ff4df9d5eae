/*
 * Tracks three frame-setting menus (width, corner radius, color) so that at most one of them is
 * open. Opening a menu through its setter first closes the other two, and the toggles invert the
 * current value through the same setters, so the rule holds on every path. All values are set with
 * LiveData.setValue, which must run on the main thread.
 */
package com.valsano.android.app.viewmodels.experteditor;

import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsano.android.app.viewmodels.ObservableViewModel;

public class FrameSettingsViewModel extends ObservableViewModel {

    private MutableLiveData<Boolean> isFrameWidthMenuVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> isFrameCornerRadiusMenuVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> isFrameColorMenuVisible = new MutableLiveData<>();

    /**
     * Starts every flag at false, because the toggles unbox getValue() and would throw on a null
     * before the first set.
     */
    public FrameSettingsViewModel() {
        setIsFrameWidthMenuVisible(false);
        setIsFrameCornerRadiusMenuVisible(false);
        setIsFrameColorMenuVisible(false);
    }

    @Bindable
    public LiveData<Boolean> getIsFrameWidthMenuVisible() {
        return isFrameWidthMenuVisible;
    }

    @Bindable
    public LiveData<Boolean> getIsFrameCornerRadiusMenuVisible() {
        return isFrameCornerRadiusMenuVisible;
    }

    @Bindable
    public LiveData<Boolean> getIsFrameColorMenuVisible() {
        return isFrameColorMenuVisible;
    }

    /**
     * The other menus are closed before this one is set, so observers never see two menus open at
     * once. The closing calls pass false and so recurse no further.
     */
    public void setIsFrameWidthMenuVisible(boolean isFrameWidthMenuVisible) {
        if(isFrameWidthMenuVisible) {
            setIsFrameCornerRadiusMenuVisible(false);
            setIsFrameColorMenuVisible(false);
        }
        this.isFrameWidthMenuVisible.setValue(isFrameWidthMenuVisible);
        notifyPropertyChanged(31);
    }

    public void setIsFrameCornerRadiusMenuVisible(boolean isFrameCornerRadiusMenuVisible) {
        if(isFrameCornerRadiusMenuVisible) {
            setIsFrameWidthMenuVisible(false);
            setIsFrameColorMenuVisible(false);
        }
        this.isFrameCornerRadiusMenuVisible.setValue(isFrameCornerRadiusMenuVisible);
        notifyPropertyChanged(30);
    }

    public void setIsFrameColorMenuVisible(boolean isFrameColorMenuVisible) {
        if(isFrameColorMenuVisible) {
            setIsFrameWidthMenuVisible(false);
            setIsFrameCornerRadiusMenuVisible(false);
        }
        this.isFrameColorMenuVisible.setValue(isFrameColorMenuVisible);
        notifyPropertyChanged(29);
    }

    /**
     * For example, with the color menu open, toggling width closes color and opens width.
     */
    public void toggleIsFrameWidthMenuVisible() {
        setIsFrameWidthMenuVisible(!getIsFrameWidthMenuVisible().getValue());
    }

    public void toggleIsFrameCornerRadiusMenuVisible() {
        setIsFrameCornerRadiusMenuVisible(!getIsFrameCornerRadiusMenuVisible().getValue());
    }

    public void toggleIsFrameColorMenuVisible() {
        setIsFrameColorMenuVisible(!getIsFrameColorMenuVisible().getValue());
    }

}
