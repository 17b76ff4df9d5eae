/*
 * Turns one upload status and one order id into the texts and visibility flags an upload screen
 * binds to. Both values live in LiveData, and each setter notifies bindings. Every derived getter
 * re-reads the current value on each call, so it reflects its named dependency after each change.
 * Strings are resolved through the application-wide context, so the view model keeps no Context of
 * its own.
 */
package com.valsano.android.app.viewmodels;

import android.content.Context;

import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.service.UploadStatus;

public class UploadViewModel extends ObservableViewModel {

    private static final String DEFAULT_TEXT = "";

    private MutableLiveData<UploadStatus> uploadStatus = new MutableLiveData<>();
    private MutableLiveData<String> orderId = new MutableLiveData<>();

    private Context getApplicationContext() {
        return PhotobookApp_.getInstance().getApplicationContext();
    }

    @Bindable
    public LiveData<UploadStatus> getUploadStatus() {
        return uploadStatus;
    }

    /**
     * A null status is ignored rather than stored, so once a status has been set, the derived
     * getters never return to their null branch.
     */
    public void setUploadStatus(UploadStatus uploadStatus) {
        if(uploadStatus!=null) {
            this.uploadStatus.setValue(uploadStatus);
            notifyPropertyChanged(79);
        }
    }

    @Bindable
    public LiveData<String> getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId.setValue(orderId);
        notifyPropertyChanged(43);
    }

    /**
     * Paused and both waiting states show no warning, while every other state, including PREPARING
     * and RUNNING, shows it. With no status yet it returns false.
     */
    @Bindable("uploadStatus")
    public boolean getIsWarningSignVisible() {
        if (uploadStatus.getValue()==null) return false;
        switch (uploadStatus.getValue().getState()) {
            case PAUSED:
            case WAIT_FOR_ANY:
            case WAIT_FOR_WLAN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Always the opposite of the warning flag, so with no status the pause sign is visible and the
     * warning sign is not.
     */
    @Bindable("uploadStatus")
    public boolean getIsPauseSignVisible() {
        return !getIsWarningSignVisible();
    }

    @Bindable("uploadStatus")
    public String getAdviceTitle() {
        if (uploadStatus.getValue()==null) return DEFAULT_TEXT;
        switch (uploadStatus.getValue().getState()) {
            case PAUSED:
            case WAIT_FOR_WLAN:
            case WAIT_FOR_ANY:
                return getApplicationContext().getString(R.string.upload_paused_title);
            case PREPARING:
                return getApplicationContext().getString(R.string.upload_preparing_title);
            case RUNNING:
                return getApplicationContext().getString(R.string.upload_active_title);
            default:
                return DEFAULT_TEXT;
        }
    }

    /**
     * Unlike the title, which groups all three paused states, each paused state gets its own
     * advice text.
     */
    @Bindable("uploadStatus")
    public String getAdviceText() {
        if (uploadStatus.getValue()==null) return DEFAULT_TEXT;
        switch (uploadStatus.getValue().getState()) {
            case PAUSED:
                return getApplicationContext().getString(R.string.upload_paused_by_user_title);
            case WAIT_FOR_WLAN:
                return getApplicationContext().getString(R.string.upload_paused_no_wlan_advice);
            case WAIT_FOR_ANY:
                return getApplicationContext().getString(R.string.upload_paused_no_connection_advice);
            case PREPARING:
                return getApplicationContext().getString(R.string.upload_preparing_advice);
            case RUNNING:
                return getApplicationContext().getString(R.string.upload_active_advice);
            default:
                return DEFAULT_TEXT;
        }
    }

    @Bindable("uploadStatus")
    public boolean getIsStartPauseUploadButtonVisible() {
        if (uploadStatus.getValue()==null) return false;
        switch (uploadStatus.getValue().getState()) {
            case PAUSED:
            case WAIT_FOR_ANY:
            case WAIT_FOR_WLAN:
            case RUNNING:
                return true;
            default:
                return false;
        }
    }

    /**
     * Paused and waiting states offer a restart label; RUNNING and every other state fall through
     * to the pause label, so DEFAULT_TEXT appears only before any status is set.
     */
    @Bindable("uploadStatus")
    public String getStartPauseButtonText() {
        if (uploadStatus.getValue()==null) return DEFAULT_TEXT;
        switch (uploadStatus.getValue().getState()) {
            case PAUSED:
            case WAIT_FOR_ANY:
            case WAIT_FOR_WLAN:
                return getApplicationContext().getString(R.string.upload_restart_button);
            case RUNNING:
                return getApplicationContext().getString(R.string.upload_pause_button);
            default:
                return getApplicationContext().getString(R.string.upload_pause_button);
        }
    }

    /**
     * Drops the first four characters of the order id before formatting, so an id of "ABCD1234"
     * yields "1234". The id must therefore be at least four characters long, or substring throws.
     */
    @Bindable("orderId")
    public String getOrderInfoNr() {
        if (orderId.getValue()==null) return DEFAULT_TEXT;
        return getApplicationContext().getString(R.string.order_confirmation_orderid, orderId.getValue().substring(4));
    }


}
