/*
 * Shows the confirmation-and-upload screen and drives the upload service by sending it action
 * strings as intents. onResume registers this fragment with the upload broadcast, refreshes the
 * title and calls resumeOrderProcess, which picks the next service action from the current status
 * and the size of the upload queue; onPause unregisters it again. Status changes come back through
 * uploadStatus and are mirrored into the view model, which the data-bound layout shows. Back
 * navigation pauses the upload and offers to cancel the order, or shows a plain notice when no
 * upload is active.
 */
package com.valsano.android.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.UploadItem;
import com.valsano.android.app.databinding.FrUploadBinding;
import com.valsano.android.app.service.UploadBroadcast;
import com.valsano.android.app.service.UploadProgressCallbacks;
import com.valsano.android.app.service.UploadService_;
import com.valsano.android.app.service.UploadStatus;
import com.valsano.android.app.viewmodels.UploadViewModel;

import java.util.ArrayList;

public class UploadFragment extends BaseFragment implements UploadProgressCallbacks {

    public static final String TAG =  UploadFragment.class.getSimpleName();

    /**
     * Obtained in onCreate and bound to the layout in onCreateView, so it is always set before any
     * view or callback uses it.
     */
    private UploadViewModel viewModel;

    /**
     * Kept only so onDestroy can dismiss it; it is assigned solely in showOnBackNavigationAlert.
     */
    private AlertDialog cancelOrderDialog;

    @Override
    public CharSequence getTitle(Context context){
        return getString(R.string.title_confirmation_and_upload);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here; returning false leaves every other menu item to
        // other handlers.
        if (item.getItemId() != android.R.id.home) {
           return false;
        }
        showOnBackNavigationAlert();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(UploadViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        FrUploadBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fr_upload, container, false);
        dataBinding.setViewModel(viewModel);

        return dataBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-visible cancel dialog before destruction keeps it from outliving the
        // fragment's window.
        if (cancelOrderDialog != null && cancelOrderDialog.isShowing()) {
            cancelOrderDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PhotobookApp_.getInstance().getFirebaseAnalytics().setCurrentScreen(this.requireActivity(), "upload", this.getClass().getSimpleName());
        // Registered here and unregistered in onPause, so status callbacks only arrive while the
        // screen is in the foreground.
        UploadBroadcast.getInstance().registerCallback(this);
        updateTitle();
        // Runs after registering the callback, so status changes caused by the actions it sends
        // reach this fragment.
        resumeOrderProcess();
    }

    @Override
    public void onPause() {
        UploadBroadcast.getInstance().unregisterCallback(this);
        super.onPause();
    }

    @Override
    public void uploadStatus(UploadStatus oldStatus, UploadStatus newStatus) {
        viewModel.setUploadStatus(newStatus);

        // The order id is set only on the step from PREPARING to RUNNING, reading the last stored
        // order; other transitions update only the status.
        if (oldStatus.getState()== UploadStatus.State.PREPARING){
            if (newStatus.getState()== UploadStatus.State.RUNNING) {
                Order order = PhotobookDao.getInstance().selectLastOrder();
                viewModel.setOrderId(order.getServerId());
            }
        }
    }

    @Override
    public void uploadReminder(UploadStatus.State reminderType) {
        showReminder(reminderType);
    }

    /**
     * Shows a reminder: a dialog while waiting for WLAN, otherwise a toast.
     * @param reminderType - State the upload is paused in
     */
    public void showReminder(UploadStatus.State reminderType){
        // For WAIT_FOR_WLAN the user chooses: yes switches the transmission mode to ANY so the
        // upload may continue without WLAN, no sets WLAN_ONLY. Every other state only gets a short
        // toast.
        if (reminderType.equals(UploadStatus.State.WAIT_FOR_WLAN)) {
            new androidx.appcompat.app.AlertDialog.Builder(getMainActivity(),R.style.AlertDialogStyle)
                    .setTitle(getString(R.string.upload_paused_wlan_title))
                    .setMessage(getString(R.string.message_should_restart_upload))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UploadService_.setTransmissionMode(UploadStatus.TransmissionMode.ANY);
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UploadService_.setTransmissionMode(UploadStatus.TransmissionMode.WLAN_ONLY);
                        }
                    })
                    .show();
        } else {
            Toast.makeText(getMainActivity(), getString(R.string.upload_paused_gsm_title),Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------------------------------------
    //
    // upload
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * Continues a pending upload, or prepares a new one if nothing is queued yet.
     */

    public void resumeOrderProcess() {
        // A FINISHED upload leaves the view model untouched and sends nothing; any other status is
        // first shown, then an action goes out only if the service is not running: START_UPLOAD
        // when the queue holds items (e.g. size 3), PREPARE_UPLOAD when it is empty (size 0).
        if (UploadService_.getUploadStatus().getState() == UploadStatus.State.FINISHED)
            return;
        else
            viewModel.setUploadStatus(UploadService_.getUploadStatus());
        if (UploadService_.isRunning())
            return;
        if (PhotobookDao.getInstance().selectUploadQueueSize()>0)
            startUpload();
        else
            prepareUpload();
    }

    @Override public boolean onNavigateBack() {
        // An active upload gets the pause-and-cancel dialog; any other state gets a notice without
        // buttons. Returning true always consumes the back press.
        if (UploadService_.getUploadStatus().getState().isActive()) {
            showOnBackNavigationAlert();
        } else {
            showUploadPreparingBackNavigationAlert();
        }

        return true;
    }

    @SuppressWarnings("unused")
    void btStartPauseUploadClicked(View v) {
        // Acts as a toggle: RUNNING pauses, and every other state, including paused or waiting
        // ones, sends RESUME_UPLOAD.
        if (UploadService_.getUploadStatus().getState() == UploadStatus.State.RUNNING) {
            pauseUpload();
        } else {
            resumeUpload();
        }
    }

    @SuppressWarnings("unused")
    void setBtStartPauseUploadLongClick(View v){
    }

    public void showOnBackNavigationAlert() {
        //remember status to decide later if user wants to cancel the order or not
        UploadStatus previousUploadStatus = UploadService_.getUploadStatus();

        //always pause upload
        pauseUpload();

        // The dialog cannot be cancelled, so the user must pick a button. Yes cancels the order
        // through the REST client and moves the cart's first order item back to the cart when the
        // queue still has items, then aborts the upload and returns to the start page; no resumes
        // only if the upload had been running.
        cancelOrderDialog = new AlertDialog.Builder(getMainActivity(),R.style.AlertDialogStyle)
            .setTitle(getString(R.string.alert_cancel_upload))
            .setMessage(getString(R.string.alert_cancel_upload_text))
            .setPositiveButton(R.string.yes_cancel_upload, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<UploadItem> uploadQueue = UploadItem.selectAll(PhotobookApp_.getInstance().getPhotobookDao().getDb());
                    if (uploadQueue.isEmpty()) {
                        Log.d(getClass().getSimpleName(), "Cannot cancel order anymore, all upload items already removed.");
                    } else {
                        // The first queued item supplies both the order id and the transmitted
                        // flag for the cancel request, which stores the cancellation until the
                        // server confirms it.
                        PhotobookApp_.getInstance().getFosRestClient().cancelOrder(uploadQueue.get(0).getOrderId(), uploadQueue.get(0).getOrderTransmitted());
                        // The photobook is found through the internal order id of the cart's first
                        // order item, not through the upload queue.
                        PhotobookApp_.getInstance().getPhotobookDao().movePhotobookFromOrderToCart(((OrderItem) getCart().getOrderItems().get(0)).getInternalOrderId());
                    }

                    // The abort is sent even when the queue was already empty.
                    abortUpload();
                    getMainActivity().showStartpageFragment();

                }
            })
            .setNegativeButton(R.string.no_cancel_upload, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (previousUploadStatus.getState() == UploadStatus.State.RUNNING)
                        resumeUpload();
                }
            })
            .setCancelable(false)
        .show();
    }

    /**
     * This notice has no buttons and does not pause anything; tapping outside or pressing back
     * simply closes it.
     */
    private void showUploadPreparingBackNavigationAlert() {
        new AlertDialog.Builder(getMainActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.upload_preparing_back_navigation_alert_title)
                .setMessage(R.string.upload_preparing_back_navigation_alert_message)
                .setCancelable(true)
                .show();
    }

    public void prepareUpload () {
        startUploadService("PREPARE_UPLOAD");
    }

    public void startUpload () {
        startUploadService("START_UPLOAD");
    }

    public void pauseUpload () {
        startUploadService("PAUSE_UPLOAD");
    }

    public void resumeUpload () {
        startUploadService("RESUME_UPLOAD");
    }

    public void abortUpload () {
        startUploadService("USER_CANCEL_UPLOAD");
    }

    /**
     * The action string becomes the intent action, which the upload service interprets. The
     * application context is used instead of the activity's.
     */
    public void startUploadService(String mode) {
        UploadService_.intent(getPhotobookApp().getApplicationContext()).action(mode).start();
    }
}
