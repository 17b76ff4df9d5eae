/*
 * Process-wide singleton that performs the injection by hand: the first getInstance_ call builds
 * one instance on the application context, fills notificationManager and context, then runs
 * afterInject, and later calls return that same instance.
 */
package com.valsano.android.app.service;

import android.app.NotificationManager;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadSystemNotifier_
    extends UploadSystemNotifier
{

    private Context appContext;

    private static UploadSystemNotifier_ instance_;

    private Object rootFragment;

    private UploadSystemNotifier_(Context context) {
        appContext = context;
    }

    private UploadSystemNotifier_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    public static UploadSystemNotifier_ getInstance_(Context context) {
        if (instance_ == null) {
            // No view-change notifier is active while the instance is built; the previous one is
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the singleton from holding on to the caller's
            // activity.
            instance_ = new UploadSystemNotifier_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Both fields are set before afterInject because it uses them.
     */
    private void init_() {
        notificationManager = ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE));
        context = appContext;
        afterInject();
    }

}
