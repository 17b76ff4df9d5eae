/*
 * Turns upload status changes delivered through UploadBroadcast into one ongoing system
 * notification, plus a separate reminder notification. afterInject must run first: on Android O
 * and later it creates the low-importance channel, then builds the pending intents for opening the
 * main activity and for sending PAUSE_UPLOAD or RESUME_UPLOAD to the upload service, and only then
 * registers as a callback and as a process lifecycle observer. uploadStatus picks a builder method
 * by the new state, and each one posts under NOTIFICATION_ID, so every state replaces the previous
 * notification. The preparing, running and paused builders also keep their result in the
 * notification field that getNotification returns.
 */
package com.valsano.android.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valsano.android.app.MainActivity_;
import com.valsano.android.app.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

public class UploadSystemNotifier implements UploadProgressCallbacks, LifecycleObserver{

    public static final String CHANNEL_ID = "upload";
    private static final String CHANNEL_NAME = "Upload";
    /**
     * Shared by every status notification so each notify call replaces the one before;
     * uploadReminder posts under id 0 instead and so shows beside it.
     */
    public static final int NOTIFICATION_ID = 813573;
    /**
     * Scale of the progress bar; the 0 to 100 percent from UploadStatus is rounded to an int
     * against it, for example 42.6 becomes 43.
     */
    private static final int MAX_PROGRESS = 100;

    @SystemService
    NotificationManager notificationManager;

    @RootContext
    Context context;

    private Notification notification;
    /**
     * Last percent seen in the running state; uploadPaused reuses it because the paused path
     * receives no percent, so a pause keeps the bar where the upload stopped.
     */
    private float progressPercent;

    private PendingIntent pendingContentIntent;

    private NotificationCompat.Action pauseUploadAction;
    private NotificationCompat.Action resumeUploadAction;

    /**
     * Returns the notification built by the last preparing, running or paused update; only when
     * none exists yet does it build a bare one with title and icon but no progress, text or
     * actions. Success and cancel notifications are never returned here.
     */
    public Notification getNotification() {
        if (notification != null) {
            return notification;
        }

        notification = new NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context, R.color.accent_color))
                .setSmallIcon(R.drawable.ic_cloud_queue)
                .setContentTitle(context.getString(R.string.notification_upload_title))
                .build();

        return notification;
    }

    @AfterInject
    void afterInject() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channels are required from Android O on; IMPORTANCE_LOW keeps the frequent progress
            // updates from making sound.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent contentIntent = new Intent(context, MainActivity_.class);
        contentIntent.setAction(Intent.ACTION_MAIN);
        contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Launcher action and category make a tap on the notification open the app as a launch
        // from the home screen would.
        pendingContentIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);

        Intent pauseIntent = new Intent(context, UploadService_.class);
        pauseIntent.setAction("PAUSE_UPLOAD");
        // Pause and resume both use request code 0 but differ in action, so the system keeps them
        // as two separate pending intents.
        PendingIntent pausePendingIntent = PendingIntent.getService(context, 0, pauseIntent, 0);
        pauseUploadAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, context.getString(R.string.notification_upload_button_pause), pausePendingIntent);

        Intent resumeIntent = new Intent(context, UploadService_.class);
        resumeIntent.setAction("RESUME_UPLOAD");
        PendingIntent resumePendingIntent = PendingIntent.getService(context, 0, resumeIntent, 0);
        resumeUploadAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, context.getString(R.string.notification_upload_button_resume), resumePendingIntent);

        // Registered last, after the intents and actions exist, because the callbacks use them.
        UploadBroadcast.getInstance().registerCallback(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Stops the broadcast from calling into this notifier once the process lifecycle reports
        // ON_DESTROY.
        UploadBroadcast.getInstance().unregisterCallback(this);
    }

    /**
     * Preparing shows image conversion progress with no action buttons and leaves progressPercent
     * untouched.
     */
    private void uploadPreparing(float progressPercent, String progressText){
        notification = new NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context, R.color.accent_color))
                .setSmallIcon(R.drawable.ic_cloud_queue)
                .setContentTitle(context.getString(R.string.notification_upload_title_preparing))
                .setContentText(progressText)
                .setAutoCancel(false)
                .setContentIntent(pendingContentIntent)
                .setProgress(MAX_PROGRESS, Math.round(progressPercent), false)
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void uploadProgress(float progressPercent, String progressText) {
        // Saved so a later pause or wait shows the same progress.
        this.progressPercent = progressPercent;

        notification = new NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context, R.color.accent_color))
                .setSmallIcon(R.drawable.ic_cloud_upload)
                .setContentTitle(context.getString(R.string.notification_upload_title))
                .setContentText(progressText)
                .setAutoCancel(false)
                .setContentIntent(pendingContentIntent)
                .addAction(pauseUploadAction)
                .setProgress(MAX_PROGRESS, Math.round(progressPercent), false)
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * A null state is neither waiting state, so it gets the resume action like PAUSED;
     * WAIT_FOR_WLAN and WAIT_FOR_ANY show the bar with no button.
     */
    private void uploadPaused(String progressText, @Nullable UploadStatus.State state) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context, R.color.accent_color))
                .setSmallIcon(R.drawable.ic_cloud)
                .setContentTitle(context.getString(R.string.notification_upload_title))
                .setContentText(progressText)
                .setAutoCancel(false)
                .setContentIntent(pendingContentIntent)
                .setProgress(MAX_PROGRESS, Math.round(progressPercent), false);

        // Only a pause that is not a wait for a network connection gets a resume action.
        if (state != UploadStatus.State.WAIT_FOR_WLAN && state != UploadStatus.State.WAIT_FOR_ANY) {
            notificationBuilder.addAction(resumeUploadAction);
        }

        notification = notificationBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void uploadSuccess() {
        // Held in a local variable, so getNotification keeps returning the last in-progress
        // notification; auto-cancel removes it when tapped and it has no progress bar.
        Notification notification = new NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context, R.color.accent_color))
                .setSmallIcon(R.drawable.ic_cloud_done)
                .setContentTitle(context.getString(R.string.notification_upload_title))
                .setContentText(context.getString(R.string.notification_upload_text_complete))
                .setAutoCancel(true)
                .setContentIntent(pendingContentIntent)
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void uploadCancelled(String progressText) {
        // Shares the id with the progress notification, so a cancel replaces it; the text comes
        // from the caller and the notification auto-cancels on tap.
        Notification notification = new NotificationCompat
                .Builder(context, CHANNEL_ID)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(context, R.color.accent_color))
                .setSmallIcon(R.drawable.ic_warning)
                .setContentTitle(context.getString(R.string.notification_upload_title_failed))
                .setContentText(progressText)
                .setAutoCancel(true)
                .setContentIntent(pendingContentIntent)
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void uploadStatus(UploadStatus old, UploadStatus s) {
        // Only the new status is read; old is ignored.
        switch (s.getState()) {
            case PREPARING:
                uploadPreparing(s.getProgressPercent(), s.getProgressString());
                break;
            case RUNNING:
                uploadProgress(s.getProgressPercent(), s.getProgressString());
                break;
            case PAUSED:
                // The three non-running active states share one layout and differ in text; passing
                // the state decides whether the resume button appears.
                uploadPaused(context.getString(R.string.upload_paused_title), s.getState());
                break;
            case WAIT_FOR_WLAN:
                uploadPaused(context.getString(R.string.upload_paused_no_wlan_advice), s.getState());
                break;
            case WAIT_FOR_ANY:
                uploadPaused(context.getString(R.string.upload_paused_no_connection_advice), s.getState());
                break;
            case FINISHED:
                uploadSuccess();
                break;
            case CANCELLED_SERVER:
                uploadCancelled(context.getString(R.string.message_upload_cancelled_server));
                break;
            case CANCELLED_USER:
                uploadCancelled(context.getString(R.string.message_upload_cancelled_user));
                break;
            case CANCELLED_TIMEOUT:
                uploadCancelled(context.getString(R.string.message_upload_cancelled_time_out));
                break;
            case CANCELLED_ERROR:
                // The text is the message of the exception stored by UploadStatus.error.
                uploadCancelled(s.getLastException().getMessage());
                break;
            // READY posts nothing, so whatever notification is showing stays.
            case READY:
            default:
                // ignored
                break;
        }
    }

    @Override
    public void uploadReminder(UploadStatus.State state) {
        NotificationCompat.Builder ackBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        ackBuilder.setAutoCancel(true);
        ackBuilder.setSmallIcon(R.drawable.ic_warning);

        if (UploadStatus.State.WAIT_FOR_ANY.equals(state)) {
            ackBuilder.setContentTitle(context.getString(R.string.upload_paused_gsm_title));
        } else {
            ackBuilder.setContentTitle(context.getString(R.string.upload_paused_wlan_title));
        }

        notificationManager.notify(0, ackBuilder.build());
    }
}
