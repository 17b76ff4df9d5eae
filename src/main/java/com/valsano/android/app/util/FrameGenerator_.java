/*
 * Keeps one FrameGenerator for the whole process. It is built from the application context the
 * first time getInstance_ is called, and later calls return that same object.
 */
package com.valsano.android.app.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FrameGenerator_
    extends FrameGenerator
{

    private Context context_;
    private static FrameGenerator_ instance_;

    private FrameGenerator_(Context context) {
        super(context);
        this.context_ = context;
    }

    private FrameGenerator_(Context context, Object rootFragment) {
        super(context);
        this.context_ = context;
        this.rootFragment_ = rootFragment;
    }

    /**
     * Only the first call constructs the object, and later calls ignore their context argument.
     * The view-change notifier is detached while the object is built and put back afterwards, so
     * construction never runs against the caller's current notifier.
     */
    public static FrameGenerator_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FrameGenerator_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    private Object rootFragment_;

}
