/*
 * Builds a single shared ClientConfigHolder on first request and wires it before it loads.
 * getInstance_ creates the instance once with the application context, and init_ sets
 * countryProvider and context before loadClientConfig runs, because loading opens resources
 * through context. Later calls return the same instance and ignore their context argument.
 */
package com.valsano.android.app.model;

import android.content.Context;

import com.valsano.android.app.rest.CountryProvider_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientConfigHolder_
    extends ClientConfigHolder
{

    private Context context_;
    private Object rootFragment_;
    private static ClientConfigHolder_ instance_;

    private ClientConfigHolder_(Context context) {
        context_ = context;
    }

    private ClientConfigHolder_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ClientConfigHolder_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is swapped out while the instance is built and restored
            // afterwards, so building does not register with whichever notifier was active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context keeps the singleton from keeping a passed-in
            // Activity alive.
            instance_ = new ClientConfigHolder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        countryProvider = CountryProvider_.getInstance_(context_);
        context = context_;
        loadClientConfig();
    }

}
