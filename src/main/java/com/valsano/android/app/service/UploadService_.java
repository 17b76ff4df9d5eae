/*
 * Subclass that the intents built here target. It injects the three dependencies in onCreate
 * before the base class registers its receiver. It also moves the prepare and start commands onto
 * a BackgroundExecutor thread, so their blocking upload loops run off the thread that delivers
 * commands. Cancel, pause and resume still run directly, so they can change the status while a
 * loop is running.
 */
package com.valsano.android.app.service;

import android.content.Context;

import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.util.FrameGenerator_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class UploadService_ extends UploadService {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        frameGenerator = FrameGenerator_.getInstance_(this);
        uploadSystemNotifier = UploadSystemNotifier_.getInstance_(this);
        clientConfig = ClientConfigHolder_.getInstance_(this);

    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the fields are set before any command reaches the base
        // class.
        init_();
        super.onCreate();
    }

    @Override
    public void onPrepareUploadCommand() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            UploadService_.super.onPrepareUploadCommand();
                        } catch (Throwable e) {
                            // A Throwable from the background task is passed to the default
                            // uncaught-exception handler rather than being dropped.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    public void onStartUploadCommand() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            UploadService_.super.onStartUploadCommand();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Intents built here name UploadService_, so the dependency setup in its onCreate
            // runs.
            super(context, UploadService_.class);
        }
    }

}
