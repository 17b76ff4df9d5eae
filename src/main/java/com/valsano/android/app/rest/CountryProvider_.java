/*
 * Subclass that hands out one shared CountryProvider bound to the application context. It moves
 * downloadCountryList onto BackgroundExecutor, so the download started by the constructor no
 * longer blocks the caller.
 */
package com.valsano.android.app.rest;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class CountryProvider_ extends CountryProvider {

    /**
     * Created lazily by getInstance_ and reused on every later call.
     */
    private static CountryProvider_ instance_;
    private Context context_;
    private Object rootFragment_;

    private CountryProvider_(Context context) {
        super(context);
        context_ = context;
    }

    private CountryProvider_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static CountryProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is passed, so the shared instance holds no Activity context.
            instance_ = new CountryProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    @Override
    void downloadCountryList(final Context context) {
        // The super constructor calls downloadCountryList, which dispatches here. The download is
        // therefore queued on a background thread before construction finishes, using the context
        // argument rather than context_.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    CountryProvider_.super.downloadCountryList(context);
                } catch (Throwable e) {
                    // A throwable from the download goes to the default uncaught exception handler
                    // instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
