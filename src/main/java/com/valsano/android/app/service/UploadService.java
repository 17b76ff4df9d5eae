/*
 * Runs a photobook order upload as an Android foreground service that is driven by intent actions.
 * A prepare command prices the cart, caches its images, builds the order XML and registers the
 * order on the server. It then goes on to the same upload loop that a start command runs directly.
 * The loop sends each queued upload item in turn, retries on I/O errors, waits while paused or
 * offline, and deletes each item once it is sent. State shared with the rest of the app lives in
 * two statics: the current UploadStatus, which only setUploadStatus replaces and broadcasts, and a
 * running flag that admits one upload at a time and that only stopUpload clears.
 */
package com.valsano.android.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.valsano.android.app.Constants;
import com.valsano.android.app.PhotobookApp;
import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.dao.Order;
import com.valsano.android.app.dao.OrderItem;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.UploadItem;
import com.valsano.android.app.exceptions.OutOfSpaceException;
import com.valsano.android.app.exceptions.RestException;
import com.valsano.android.app.model.Cart;
import com.valsano.android.app.model.ClientConfigHolder;
import com.valsano.android.app.model.PriceCalculator;
import com.valsano.android.app.util.FrameGenerator;
import com.valsano.android.app.util.Networking_;
import com.valsano.android.app.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadService extends Service {

    /**
     * Assigned by UploadService_ in onCreate; nothing in this class sets these three fields, so
     * commands depend on that subclass being the one started.
     */
    FrameGenerator frameGenerator;
    UploadSystemNotifier uploadSystemNotifier;
    ClientConfigHolder clientConfig;

    /**
     * Intent actions dispatched by onStartCommand; any other action is ignored.
     */
    public static final String START_UPLOAD = "START_UPLOAD";
    public static final String PREPARE_UPLOAD = "PREPARE_UPLOAD";
    public static final String USER_CANCEL_UPLOAD = "USER_CANCEL_UPLOAD";
    public static final String PAUSE_UPLOAD = "PAUSE_UPLOAD";
    public static final String RESUME_UPLOAD = "RESUME_UPLOAD";

    /**
     * Folder under the app's private files dir that holds a copy of the latest order XML, with its
     * uploaded images in the images subfolder.
     */
    public static final String DEBUG_LAST_ORDER_DIR = "last_order";
    public static final String DEBUG_LAST_ORDER_IMAGES_DIR = DEBUG_LAST_ORDER_DIR + "/images";

    /**
     * Static so the rest of the app can read progress through getUploadStatus without binding;
     * volatile so other threads see each status that setUploadStatus swaps in.
     */
    private static volatile UploadStatus uploadStatus = new UploadStatus();
    /**
     * Keeps uploads from overlapping: getAndSet(true) in the two start commands lets only the
     * first caller through.
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        // Watches for device shutdown for the life of the service; onDestroy unregisters it.
        registerReceiver(shutDownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
    }

    public BroadcastReceiver shutDownReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                Log.d(getClass().getSimpleName(), "onReceive");
                // On shutdown the upload is paused rather than stopped, so the running flag stays
                // set.
                onPauseUploadCommand();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started with intents only; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which this check
        // skips.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case START_UPLOAD:
                    onStartUploadCommand();
                    break;
                case PREPARE_UPLOAD:
                    onPrepareUploadCommand();
                    break;
                case USER_CANCEL_UPLOAD:
                    onUserCancelUploadCommand();
                    break;
                case PAUSE_UPLOAD:
                    onPauseUploadCommand();
                    break;
                case RESUME_UPLOAD:
                    onResumeUploadCommand();
                    break;
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(shutDownReceiver);
        stopForeground(true);
    }

    public void onPrepareUploadCommand() {
        // A prepare or start that arrives while an upload is running returns without doing
        // anything.
        if (isRunning.getAndSet(true)) return;
        // Both start commands post the same notification id, so they share one foreground
        // notification.
        startForeground(813573, uploadSystemNotifier.getNotification());
        prepareUpload();
    }


    public void onStartUploadCommand() {
        if (isRunning.getAndSet(true)) return;

        startForeground(813573, uploadSystemNotifier.getNotification());
        upload();
    }

    /**
     * Cancel is the only one of these three commands that stops the service; pause and resume only
     * swap the status, which the upload loop polls in waitIfPaused.
     */
    public void onUserCancelUploadCommand() {
        stopUpload(uploadStatus.userCancelled());
    }

    public void onPauseUploadCommand() {
        setUploadStatus(uploadStatus.pauseUpload());
    }

    public void onResumeUploadCommand() {
        setUploadStatus(uploadStatus.resumeUpload());
    }

    public static UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public static boolean isRunning() {
        return isRunning.get();
    }

    /**
     * Synchronized so each replacement and its broadcast of the old and new status happen as one
     * step, and listeners never get pairs from two changes mixed together.
     */
    private static synchronized void setUploadStatus(UploadStatus uploadStatus) {
        UploadStatus previous = UploadService.uploadStatus;
        UploadService.uploadStatus = uploadStatus;
        UploadBroadcast.getInstance().broadcastUploadStatus(previous, uploadStatus);
    }

    /**
     * Clears what a previous upload left behind: the transformed temp images, every queued upload
     * item, then a fresh status. A failed database delete is only logged, so the status is still
     * reset.
     */
    public synchronized static void resetUploadStatus() {
        Util.deleteDirectory(Constants.TEMP_DIRECTORY_PATH_TRANSFORM_IMAGES);
        try {
            PhotobookDao.getInstance().deleteAllUploadItems();
        } catch (Exception e) {
            Log.e(UploadService_.class.getSimpleName(), "Error deleting remaining upload items", e);
        }
        setUploadStatus(new UploadStatus());
    }

    /**
     * Stores the chosen mode together with the current network state in a single status change.
     */
    public static void setTransmissionMode(UploadStatus.TransmissionMode transmissionMode) {
        setUploadStatus(uploadStatus.transmissionMode(transmissionMode,
                Networking_.getInstance_(PhotobookApp_.getInstance()).getNetworkState()
        ));
    }

    private void stopUpload(UploadStatus newUploadStatus) {
        // Cleared first so the upload loops see it at their next check and stop sending.
        isRunning.set(false);
        // The order has ended: the cart is read again, holding only what is still in the cart.
        PhotobookApp_.getInstance().initCart();

        // Every ending whose state is not FINISHED is logged as a stop analytics event.
        if (newUploadStatus.getState() != UploadStatus.State.FINISHED) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "stop");
            PhotobookApp_.getInstance().getFirebaseAnalytics().logEvent("upload", bundle);
        }
        stopSelf();
        setUploadStatus(newUploadStatus);
    }

    private void prepareUpload() {
        PhotobookApp photobookApp = PhotobookApp_.getInstance();
        Cart cart = photobookApp.getCurrentCart();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "start");
        photobookApp.getFirebaseAnalytics().logEvent("upload", bundle);

        // Progress total counts one per order item plus each item's page count. For example, two
        // items with 24 and 30 pages give 2 + 24 + 30 = 56.
        int numExternalImages = cart.getOrderItems().size();
        for (OrderItem orderItem : cart.getOrderItems()) {
            numExternalImages += orderItem.getNumPages();
        }
        setUploadStatus(uploadStatus.prepareUpload(0, numExternalImages));

        // The price is calculated once and reused for the purchase event, the order XML and the
        // stored order's total.
        final PriceCalculator priceCalculator = new PriceCalculator(ConfigCacher.getProduct());
        final PriceCalculator.PriceCalculationResult priceCalculationResult = priceCalculator.calculate(
                cart.getOrderItems(),
                cart.getDispatchType(),
                cart.getVoucher()
        );

        Bundle bundlePayment = new Bundle();
        bundlePayment.putDouble(FirebaseAnalytics.Param.VALUE, priceCalculationResult.totalPrice.getGross().doubleValue());
        bundlePayment.putString(FirebaseAnalytics.Param.CURRENCY, priceCalculationResult.totalPrice.getCurrency().getCurrencyCode());
        PhotobookApp_.getInstance().getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundlePayment);

        String orderId;

        try {
            // Waits for the background caching run to end, then caches every image in the cart on
            // this thread.
            ImageCacher.backgroundCaching().await();
            ImageCacher.cacheImagesBlocking(getApplicationContext(), photobookApp.getPhotobookDao().selectAllImagesInCart());

            File transformedImagesDirectory = new File(getApplicationContext().getExternalFilesDir(null), "order");
            OrderXmlBuilder.OrderXmlBuilderResult result = new OrderXmlBuilder(
                    getApplicationContext(),
                    cart,
                    frameGenerator,
                    transformedImagesDirectory,
                    priceCalculationResult,
                    new OrderXmlBuilder.ImageProcessingListener() {
                        @Override
                        public void onImageProcessingFinished() {
                            // Called once per processed image; it adds one to the current image
                            // number and keeps the total set above.
                            setUploadStatus(uploadStatus.prepareUpload(uploadStatus.getCurrentImageNumber() + 1, uploadStatus.getTotalNumberOfImages()));
                        }
                    }
            ).createOrderXml();

            // The debug copy of the last order is replaced before the server call, so it holds
            // this order even if createOrder fails.
            resetLastOrderFolderAndCopyOrderXml(result.orderXml);

            // The order uses the photobook id of the first order item; with no items, get(0)
            // throws, and the catch below turns that into an error status.
            orderId = photobookApp.getFosRestClient().createOrder(result, cart.getOrderItems().get(0).getPhotobookId());

        } catch (Exception e) {
            // Any failure while preparing ends the run with an error status before any upload item
            // is sent.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);

            // Running out of storage is reported with a dedicated message.
            final Exception uploadStatusException = e.getMessage() != null && e.getMessage().contains("ENOSPC")
                    ? new OutOfSpaceException(getString(R.string.err_enospc))
                    : e;
            stopUpload(uploadStatus.error(uploadStatusException));
            return;
        }

        // Reached only once the server has returned an order id.
        final Order order = new Order();
        order.setCreationDate(System.currentTimeMillis());
        order.setServerId(orderId);
        order.setTotalPrice(priceCalculationResult.totalPrice.getGross().doubleValue());
        order.setPickpoint(cart.getPickpointId());
        order.setPaybackNumber(cart.getBonusNumber());

        cart.initOrderWithCart(order);

        // The voucher is invalidated only after the order exists on the server.
        if (cart.getVoucher() != null) {
            clientConfig.invalidateVoucher(getApplicationContext(), cart.getVoucher());
        }
        // Continues straight into sending on the same thread, with the running flag already set.
        upload();
    }

    private void upload() {
        try {
            // Reads the whole queue from the database; items deleted after a successful send in an
            // earlier run are not sent again.
            List<UploadItem> uploadItems = UploadItem.selectAll(PhotobookDao.getInstance().getDb());
            if (uploadItems.isEmpty()) {
                // An empty queue counts as an unrecoverable error, not as a finished upload.
                throw new RestException.PrepareFilesException(getString(R.string.err_upload_item_queue_empty), null);
            }

            setUploadStatus(uploadStatus.startUpload(uploadItems));
            // When the flag is cleared partway through, stopUpload has already set the final
            // status, so returning here keeps finishUpload from overwriting it.
            for (UploadItem uploadItem : uploadItems) if (isRunning()) uploadFile(uploadItem);
            else return;

        } catch (RestException.PrepareFilesException e) {
            Log.e(getClass().getSimpleName(), "Unrecoverable error during upload.", e);
            stopUpload(uploadStatus.error(e));
            return;
        }

        stopUpload(uploadStatus.finishUpload());
    }

    /**
     * Sends one item and loops until the send succeeds, the run stops, the state turns READY or
     * the connection wait times out. A missing, unreadable or zero-size file throws
     * PrepareFilesException, which ends the whole upload.
     */
    private void uploadFile(UploadItem uploadItem) throws RestException.PrepareFilesException {
        waitIfPaused();
        if (!isRunning.get()) return;

        File file = new File(uploadItem.getRelativeFilePath());
        if (!file.isFile()) {
            Log.d(getClass().getSimpleName(), "Unrecoverable error during upload.");
            throw new RestException.PrepareFilesException(getString(R.string.err_upload_item_does_not_exist) + "\n" + uploadItem.getRelativeFilePath(), null);
        }
        if (!file.canRead()) {
            throw new RestException.PrepareFilesException(getString(R.string.err_upload_item_cannot_read_file) + "\n" + uploadItem.getRelativeFilePath(), null);
        }
        if (uploadItem.getOriginalFileSize() == 0) {
            throw new RestException.PrepareFilesException(getString(R.string.err_upload_item_claims_to_be_size_0) + "\n" + uploadItem.getRelativeFilePath(), null);
        }

        // Both limits are integer resources in milliseconds, compared with the status's
        // waiting-for-connection time. The reminder is broadcast at most once per item.
        boolean hasSentReminder = false;
        long timeReminder = getResources().getInteger(R.integer.time_reminder_milliseconds);
        long timeCancel = getResources().getInteger(R.integer.time_cancel_upload_milliseconds);

        while (true) {
            waitIfPaused();
            if (!isRunning.get()) return;
            if (uploadStatus.getState() == UploadStatus.State.READY) return;

            // The network state is read on every pass and folded into the status, which then
            // decides whether this pass sends or waits.
            UploadStatus.NetworkState networkState = Networking_.getInstance_(getApplicationContext()).getNetworkState();
            setUploadStatus(uploadStatus.networkState(networkState));
            Log.d(getClass().getSimpleName(), uploadStatus + ", " + networkState);

            if (uploadStatus.getState().isWaiting()) {
                // After the reminder the loop restarts at once, so the timeout is checked on the
                // next pass.
                if (uploadStatus.getWaitingForConnectionTime() > timeReminder && !hasSentReminder) {
                    UploadBroadcast.getInstance().broadcastUploadReminder(uploadStatus.getState());
                    hasSentReminder = true;
                    continue;
                } else if (uploadStatus.getWaitingForConnectionTime() > timeCancel) {
                    stopUpload(uploadStatus.timeout());
                    return;
                }
            }
            // Any state other than RUNNING goes back to the top, where waitIfPaused sleeps before
            // the next check.
            if (uploadStatus.getState() != UploadStatus.State.RUNNING) continue;
            if (!isRunning()) return;

            try {
                long startTime = System.currentTimeMillis();
                uploadUnscaledImageFile(file, uploadItem);
                // The duration is at least 1 ms: a send that starts and ends in the same
                // millisecond counts as 1, not 0.
                long endTime = Math.max(System.currentTimeMillis(), startTime + 1);

                setUploadStatus(uploadStatus.progress(uploadItem, endTime - startTime));

                // The item is deleted only after a successful send, so a run that is cut off sends
                // it again from the queue.
                UploadItem.delete(PhotobookDao.getInstance().getDb(), uploadItem.getId());
                break;
            } catch (RestException.RestServerException e) {
                Log.w(getClass().getSimpleName(), "Order cancelled on server.", e);
                // Stops the service, so the next iteration's waitIfPaused returns at once.
                stopUpload(uploadStatus.serverCancelled());
            } catch (RestException.RestIoException e) {
                Log.w(getClass().getSimpleName(), "Recoverable error during upload, re-trying in a bit.", e);
                // The same item is retried after five seconds; this loop keeps no retry count of
                // its own.
                sleepAfterRecoverableError();
            }
        }
    }

    private void sleepAfterRecoverableError() {
        sleep(5000);
    }

    private void waitIfPaused() {
        // Polls every 500 ms; returns as soon as the running flag is cleared, even while not
        // RUNNING. A wait for a connection returns after one step, so the caller checks the
        // network, the reminder and the timeout again.
        while (uploadStatus.getState() != UploadStatus.State.RUNNING) {
            if (!isRunning.get()) return;
            sleep(500);
            if (uploadStatus.getState().isWaiting()) return;
        }
    }

    /**
     * Interrupts are swallowed, so a sleep can end early and the caller simply checks the state
     * again.
     */
    private void sleep(long sleep) {
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            // doesn't matter
        }
    }

    private int uploadUnscaledImageFile(File file, UploadItem uploadItem) throws RestException.PrepareFilesException, RestException.SendRequestException, RestException.RestServerException {
        final String fileMd5;
        try {
            // The MD5 of the file content goes with the upload; if hashing fails, the upload ends
            // as a preparation error.
            fileMd5 = Util.calculateMD5Digest(file);
        } catch (Exception e) {
            throw new RestException.PrepareFilesException(getString(R.string.err_upload_item_md5_validation), e);
        }

        int result = PhotobookApp_.getInstance().getFosRestClient().uploadImage(
                uploadItem.getOrderId(),
                uploadItem.getOrderTransmitted(),
                fileMd5,
                uploadItem.getOrderXmlName(),
                file
        );
        // Copied to the last-order folder, under the item's XML name, only after the server
        // accepted the upload.
        copyFileToLastOrderFolder(file, uploadItem.getOrderXmlName());
        return result;
    }

    /**
     * The images folder is deleted first, because deleteDirectory only removes plain files.
     */
    private void resetLastOrderFolderAndCopyOrderXml(File orderXmlFile) throws IOException {
        Util.deleteDirectory(new File(getFilesDir(), DEBUG_LAST_ORDER_IMAGES_DIR).getPath());
        Util.deleteDirectory(new File(getFilesDir(), DEBUG_LAST_ORDER_DIR).getPath());
        // Recreated together with its parent so later image copies have a folder to write into.
        new File(getFilesDir(), DEBUG_LAST_ORDER_IMAGES_DIR).mkdirs();
        Util.copy(orderXmlFile, new File(getFilesDir(), DEBUG_LAST_ORDER_DIR + "/" + orderXmlFile.getName()));
    }

    /**
     * A failed copy is only logged and the upload goes on.
     */
    private void copyFileToLastOrderFolder(File originalImageFile, String xmlName) {
        try {
            Util.copy(originalImageFile, new File(getFilesDir(), DEBUG_LAST_ORDER_IMAGES_DIR + "/" + xmlName));
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Could not copy " + originalImageFile + " to the last order.", e);
        }
    }

    private void copyBytesToLastOrderFolder(byte[] imageBytes, String xmlName) {
    }
}
