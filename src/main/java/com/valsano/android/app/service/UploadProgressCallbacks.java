package com.valsano.android.app.service;

/**
 * Upload event receiver. Register it with UploadBroadcast, and unregister it to stop receiving
 * events.
 */
public interface UploadProgressCallbacks {

    /**
     * Called on the main thread when an upload status is broadcast.
     *
     * @param oldUploadStatus   Previous upload status
     * @param uploadStatus      Current upload status
     */
    void uploadStatus(UploadStatus oldUploadStatus, UploadStatus uploadStatus);

    /**
     * Called on the main thread when an upload reminder is broadcast.
     *
     * @param state     Current state
     */
    void uploadReminder(UploadStatus.State state);

}
