/*
 * Keeps one RenderscriptHolder for the whole process. It is built from the application context, so
 * the RenderScript context and its scripts are created once and shared.
 */
package com.valsano.android.app.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RenderscriptHolder_
    extends RenderscriptHolder
{

    private Context context_;
    private static RenderscriptHolder_ instance_;

    private RenderscriptHolder_(Context context) {
        super(context);
        this.context_ = context;
    }

    private RenderscriptHolder_(Context context, Object rootFragment) {
        super(context);
        this.context_ = context;
        this.rootFragment_ = rootFragment;
    }

    /**
     * Only the first call runs the RenderScript setup, and later callers get the same holder
     * whatever context they pass. The view-change notifier is detached around construction and
     * then restored.
     */
    public static RenderscriptHolder_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RenderscriptHolder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

    private Object rootFragment_;

}
