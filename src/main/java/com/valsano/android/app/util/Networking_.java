/*
 * Supplies one shared Networking bound to the application context. It also sets the context and
 * config fields that the base class leaves empty.
 */
package com.valsano.android.app.util;

import android.content.Context;

import com.valsano.android.app.model.ClientConfigHolder_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Networking_
    extends Networking
{

    private Context context_;
    private static Networking_ instance_;

    private Networking_(Context context) {
        this.context_ = context;
    }

    private Networking_(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
    }

    /**
     * init_ has to run before the object is handed out, because getNetworkState reads the context
     * field it sets. The view-change notifier is detached during construction and restored
     * afterwards.
     */
    public static Networking_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Networking_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The config holder is itself a singleton, so this object shares that holder with all its
        // other users.
        clientConfig = ClientConfigHolder_.getInstance_(context_);
        context = context_;
    }

    private Object rootFragment_;

}
