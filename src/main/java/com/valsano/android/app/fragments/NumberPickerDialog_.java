/*
 * Feeds NumberPickerDialog its settings from fragment arguments. builder() collects minValue,
 * maxValue, value and title into a bundle, and build() attaches that bundle to a new instance.
 * init_ then copies each present key into the inherited field before the base onCreate, so the
 * values are ready when the dialog is created. The class also registers for view-change
 * notification, binds npNumberPicker by id from the held content view, and clears it again in
 * onDestroyView.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NumberPickerDialog_ extends NumberPickerDialog 
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key constants used by both the builder setters and injectFragmentArguments_, so the two
     * sides agree.
     */
    public final static String TITLE_ARG = "title";
    public final static String MAX_VALUE_ARG = "maxValue";
    public final static String MIN_VALUE_ARG = "minValue";
    public final static String VALUE_ARG = "value";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private View contentView_;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // This fragment's notifier is made current only while init_ registers the listener, then
        // the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( onViewChangedNotifier_ );
        init_( savedInstanceState );
        super.onCreate( savedInstanceState );
        OnViewChangedNotifier.replaceNotifier( previousNotifier );
    }

    @Override
    public <T extends View> T internalFindViewById( int id ) {
        // Returns null whenever no content view is held, that is before onCreateView or after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ( (T) contentView_ .findViewById( id ));
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        contentView_ = super.onCreateView( inflater, container, savedInstanceState );
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        npNumberPicker = null;
    }

    private void init_( Bundle savedInstanceState ) {
        OnViewChangedNotifier.registerOnViewChangedListener( this );
        // Arguments are injected before super.onCreate, so the fields already hold their values by
        // the time onCreateDialog reads them.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated( final View view, final Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        onViewChangedNotifier_ .notifyViewChanged( this );
    }

    public static NumberPickerDialog_ .FragmentBuilder_ builder() {
        return new NumberPickerDialog_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean( Class<T> clazz ) {
        return ((T)beans_ .get( clazz));
    }

    public <T> void putBean( Class<T> clazz, T bean ) {
        beans_ .put( clazz, bean);
    }

    public void onViewChanged( HasViews hasViews ) {
        npNumberPicker = ((NumberPicker) hasViews.internalFindViewById( R.id.npNumberPicker));
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Each key is copied only if it is present, so an omitted key leaves the field at its
            // default: 0 for the numbers and null for title. Example:
            // builder().minValue(1).maxValue(10).value(5).build() gives 1, 10 and 5 and leaves
            // title null.
            if (args.containsKey( MIN_VALUE_ARG )) {
                minValue = ((int) args.getInt( MIN_VALUE_ARG ));
            }
            if (args.containsKey( MAX_VALUE_ARG )) {
                maxValue = ((int) args.getInt( MAX_VALUE_ARG ));
            }
            if (args.containsKey( TITLE_ARG )) {
                title = ((CharSequence) args.getCharSequence( TITLE_ARG ));
            }
            if (args.containsKey( VALUE_ARG )) {
                value = ((int) args.getInt( VALUE_ARG ));
            }
        }
    }

    /**
     * Each setter writes one key into the inherited args bundle and returns this for chaining;
     * calling a setter twice keeps the last value.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<NumberPickerDialog_ .FragmentBuilder_, NumberPickerDialog>
    {


        @Override
        public NumberPickerDialog build() {
            NumberPickerDialog_ fragment_ = new NumberPickerDialog_ ();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NumberPickerDialog_ .FragmentBuilder_ minValue( int minValue ) {
            args.putInt(MIN_VALUE_ARG, minValue);
            return this;
        }

        public NumberPickerDialog_ .FragmentBuilder_ maxValue( int maxValue ) {
            args.putInt(MAX_VALUE_ARG, maxValue);
            return this;
        }

        public NumberPickerDialog_ .FragmentBuilder_ title( CharSequence title ) {
            args.putCharSequence(TITLE_ARG, title);
            return this;
        }

        public NumberPickerDialog_ .FragmentBuilder_ value( int value ) {
            args.putInt(VALUE_ARG, value);
            return this;
        }

    }

}
