/*
 * Wires arguments, saved state, view lookup and threading onto KlarnaFragment. onCreate registers
 * the fragment as a view-change listener, injects the order and prices from its arguments and
 * restores the saved order id and flag. After the view exists, onViewChanged finds the WebView and
 * runs init. resumeKlarnaOrderProcess is moved to a background executor, while the progress,
 * snippet and error methods are sent to the UI thread. FragmentBuilder_ puts the order and prices
 * into the arguments that injectFragmentArguments_ reads back.
 */
package com.valsano.android.app.klarna;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.model.KlarnaOrder;
import com.valsano.android.app.model.PriceCalculator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KlarnaFragment_
    extends KlarnaFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String PRICES_ARG = "prices";
    public final static String KLARNA_ORDER_ARG = "klarnaOrder";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs so the listener registration lands on
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fr_klarna only when the parent class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_klarna, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the WebView with the view so no stale reference remains; the next onViewChanged
        // assigns a new one and reruns init.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        clientConfig = ClientConfigHolder_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view hierarchy exists, so the WebView lookup can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KlarnaFragment_.FragmentBuilder_ builder() {
        return new KlarnaFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // webView must be assigned before init, which configures it.
        webView = hasViews.internalFindViewById(R.id.webView);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only keys present in the arguments are read; missing ones leave klarnaOrder or
            // prices null.
            if (args_.containsKey(KLARNA_ORDER_ARG)) {
                klarnaOrder = ((KlarnaOrder) args_.getSerializable(KLARNA_ORDER_ARG));
            }
            if (args_.containsKey(PRICES_ARG)) {
                prices = ((PriceCalculator.PriceCalculationResult) args_.getSerializable(PRICES_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the order id and completion flag across recreation, so a recreated fragment
        // fetches the existing order instead of creating a second one.
        outState.putString("klarnaOrderId", klarnaOrderId);
        outState.putBoolean("klarnaCheckoutComplete", klarnaCheckoutComplete);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        klarnaOrderId = savedInstanceState.getString("klarnaOrderId");
        klarnaCheckoutComplete = savedInstanceState.getBoolean("klarnaCheckoutComplete");
    }

    @Override
    protected void updateTitle() {
        // Runs directly when already on the main thread and otherwise posts to it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    KlarnaFragment_.super.updateTitle();
                }
            }, 0);
        }
    }

    @Override
    protected void showProgress() {
        // Always posted with zero delay, even from the main thread, so the progress dialog is
        // touched only on the UI thread, in the order the calls were made.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                KlarnaFragment_.super.showProgress();
            }
        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                KlarnaFragment_.super.hideProgress();
            }
        }, 0);
    }

    @Override
    protected void showOrderSnippet(final KlarnaOrder klarnaOrder) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                KlarnaFragment_.super.showOrderSnippet(klarnaOrder);
            }
        }, 0);
    }

    @Override
    protected void finishWithError(final String error) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.finishWithError(error);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    KlarnaFragment_.super.finishWithError(error);
                }
            }, 0);
        }
    }

    @Override
    public void resumeKlarnaOrderProcess() {
        // Runs the network flow off the UI thread. Tasks sharing the "rest" serial run one after
        // another, so an onResume and a URL callback cannot run the flow at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "rest") {


            @Override
            public void execute() {
                try {
                    KlarnaFragment_.super.resumeKlarnaOrderProcess();
                } catch (Throwable e) {
                    // Failures are passed to the default uncaught-exception handler rather than
                    // silently ending the background task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<KlarnaFragment_.FragmentBuilder_, KlarnaFragment>
    {


        @Override
        public KlarnaFragment build() {
            // Every fragment built this way is a KlarnaFragment_, so the injection and threading
            // above always apply.
            KlarnaFragment_ fragment_ = new KlarnaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public KlarnaFragment_.FragmentBuilder_ klarnaOrder(KlarnaOrder klarnaOrder) {
            args.putSerializable(KLARNA_ORDER_ARG, klarnaOrder);
            return this;
        }

        public KlarnaFragment_.FragmentBuilder_ prices(PriceCalculator.PriceCalculationResult prices) {
            args.putSerializable(PRICES_ARG, prices);
            return this;
        }
    }

}
