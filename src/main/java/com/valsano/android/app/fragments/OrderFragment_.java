/*
 * Extends OrderFragment with setup, view binding and thread dispatch. During onCreate, before the
 * base onCreate, init_ fetches the input method service and the shared client-config, country and
 * networking instances, starts the PayPal service and turns on the options menu. When the view is
 * created, onViewChanged binds the coupon and photobook views, hooks up the expand/hide click and
 * calls initializeUi. Several overridden methods only choose a thread: UI work is moved to the
 * main thread, and updateAndStartOrder is always handed to a background executor.
 */
package com.valsano.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ClientConfigHolder_;
import com.valsano.android.app.rest.CountryProvider_;
import com.valsano.android.app.util.Networking_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderFragment_
        extends OrderFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Makes this fragment's notifier current so that the listener registration in init_
        // attaches here, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_( savedInstanceState );
        super.onCreate( savedInstanceState );
        OnViewChangedNotifier.replaceNotifier( previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById( int id )
    {
        if ( contentView_ == null )
            return null;
        return (T) contentView_.findViewById( id );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // The bound views are cleared together with the content view so that no stale references
        // survive until the next onViewChanged binds them again.
        rlPhotobookListItem = null;
        couponQuantity = null;
        couponItem = null;
        couponAmountItem = null;
        ivExpandHideView = null;
    }

    private void init_( Bundle savedInstanceState )
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; the shared instances are fetched through getInstance_ with
        // that activity as context.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        clientConfigHolder = ClientConfigHolder_.getInstance_(getActivity());
        countryProvider = CountryProvider_.getInstance_(getActivity());
        networking = Networking_.getInstance_(getActivity());
        // Runs before super.onCreate, so the PayPal service is started before the base class's own
        // creation logic.
        startPayPalService();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated( final View view, final Bundle savedInstanceState )
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderFragment_.FragmentBuilder_ builder()
    {
        return new OrderFragment_.FragmentBuilder_();
    }

    @SuppressWarnings( "unchecked" )
    public <T> T getBean( Class<T> clazz )
    {
        return (T) beans_.get( clazz );
    }

    public <T> void putBean( Class<T> clazz, T bean )
    {
        beans_.put( clazz, bean );
    }

    @Override
    public void onViewChanged( HasViews hasViews )
    {
        rlPhotobookListItem = (LinearLayout) hasViews.internalFindViewById( R.id.rlPhotobookListItem );
        couponQuantity = (TextView) hasViews.internalFindViewById( R.id.couponQuantity );
        couponItem = (TextView) hasViews.internalFindViewById( R.id.couponItem );
        couponAmountItem = (TextView) hasViews.internalFindViewById( R.id.couponAmountItem );
        ivExpandHideView = (RelativeLayout) hasViews.internalFindViewById( R.id.ivExpandHideView );
        // The click listener is set only when the layout contains that view. initializeUi runs
        // after every binding, so it can use the fields just assigned.
        if ( ivExpandHideView != null )
            ivExpandHideView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    ivExpandHideView( view );
                }
            });
        initializeUi();
    }

    public void onCreateOptionsMenu( Menu menu, MenuInflater menuInflater )
    {
        // Adds the order_fragment menu items before the base class handles the menu. The framework
        // calls this because init_ enabled the options menu.
        menuInflater.inflate( R.menu.order_fragment, menu );
        super.onCreateOptionsMenu( menu, menuInflater );
    }

    protected void updateTitle()
    {
        // On the main thread the base method runs at once. From any other thread it is posted to
        // the main thread with no delay and runs later, so the caller does not wait for it.
        if ( (Thread.currentThread() == Looper.getMainLooper().getThread()) )
        {
            super.updateTitle();
        }
        else
        {
            UiThreadExecutor.runTask(
                "",
                new Runnable()
                {
                    public void run()
                    {
                        OrderFragment_.super.updateTitle();
                    }
                },
                0L);
        }
    }

    protected void showVoucherNotFoundDialog()
    {
        if ( (Thread.currentThread() == Looper.getMainLooper().getThread()) )
        {
            super.showVoucherNotFoundDialog();
        }
        else
        {
            UiThreadExecutor.runTask(
                "",
                new Runnable()
                {
                    public void run()
                    {
                        OrderFragment_.super.showVoucherNotFoundDialog();
                    }
                },
                0L);
        }
    }

    protected void launchPhotobookProgress()
    {
        // Always posted, even from the main thread, so the base method runs after the current call
        // returns rather than inside it.
        UiThreadExecutor.runTask(
            "",
            new Runnable()
            {
                public void run()
                {
                    OrderFragment_.super.launchPhotobookProgress();
                }
            },
            0L);
    }

    protected void updateAndStartOrder()
    {
        // The base method runs on a background thread and this call returns at once. Any Throwable
        // it throws is passed to the default uncaught exception handler instead of staying inside
        // the executor.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0L, "")
            {
                @Override
                public void execute()
                {
                    try
                    {
                        OrderFragment_.super.updateAndStartOrder();
                    }
                    catch ( Throwable exception )
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException( Thread.currentThread(), exception );
                    }
                }
            });
    }

    /**
     * Builder without argument setters; build() attaches the base builder's arguments to a new
     * instance.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<OrderFragment_.FragmentBuilder_, OrderFragment>
    {

        @Override
        public OrderFragment build()
        {
            OrderFragment_ fragment_ = new OrderFragment_();
            fragment_.setArguments( args );
            return fragment_;
        }

    }

}
