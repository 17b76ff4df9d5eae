/*
 * A single shared instance passes upload status changes and upload reminders to registered
 * UploadProgressCallbacks, always on the main thread. Broadcasts may come from any thread:
 * runOnUiThread runs the delivery inline on the main thread and otherwise posts it to a
 * main-looper Handler. Each delivery iterates over a copy of the set, so listeners may register or
 * unregister while being notified, and an exception from one listener is logged without stopping
 * the others.
 */
package com.valsano.android.app.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UploadBroadcast {

    private static UploadBroadcast instance = new UploadBroadcast();

    private final Handler uiThreadHandler;

    {
        uiThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A HashSet, so registering the same callback twice keeps a single entry that one unregister
     * removes.
     */
    private Set<UploadProgressCallbacks> callbacksSet = new HashSet<>();

    private UploadBroadcast() {
    }

    public static UploadBroadcast getInstance() {
        return instance;
    }

    public void registerCallback(UploadProgressCallbacks callback) {
        callbacksSet.add(callback);
    }

    public void unregisterCallback(UploadProgressCallbacks prev) {
        callbacksSet.remove(prev);
    }



    private void runOnUiThread(Runnable r) {
        // On the main thread delivery happens before the broadcast call returns; from other
        // threads it happens later, when the posted Runnable runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        }
        else {
            uiThreadHandler.post(r);
        }
    }

    public void broadcastUploadStatus(
            final UploadStatus oldUploadStatus,
            final UploadStatus uploadStatus
    ) {
        Log.d(getClass().getSimpleName(), oldUploadStatus + ", " + uploadStatus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(UploadProgressCallbacks callback : new HashSet<>(callbacksSet)) {
                    try {
                        callback.uploadStatus(oldUploadStatus, uploadStatus);
                    } catch(Exception e) {
                        // getClass() here is the anonymous Runnable, so the log tag comes from
                        // that class rather than UploadBroadcast.
                        Log.w(getClass().getSimpleName(), e);
                    }
                }
            }
        });
    }

    public void broadcastUploadReminder(
            final UploadStatus.State state
    ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(UploadProgressCallbacks callback : new HashSet<>(callbacksSet)) {
                    try {
                        callback.uploadReminder(state);
                    } catch(Exception e) {
                        Log.w(getClass().getSimpleName(), e);
                    }
                }

            }
        });
    }


}
