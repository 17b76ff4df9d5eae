/*
 * Base class for the inc_fr_order_product_price layout, holding its two views and the OrderVM
 * variable, with static factories that inflate that layout or bind a view that already holds it.
 * Each overload without a component passes DataBindingUtil's default component to the matching
 * deprecated overload, which does the work; setOrder is left to a subclass.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.OrderVM;

/**
 * Abstract: the views arrive through a subclass constructor, and setOrder has no body here.
 */
public abstract class IncFrOrderProductPriceBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llOrderPrice;
    @NonNull
    public final TextView tvTotalAmountWithoutShipping;

    @Bindable
    protected OrderVM mOrder;

    /**
     * _localFieldCount tells the base class how many observable fields to track.
     */
    protected IncFrOrderProductPriceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llOrderPrice
        , TextView tvTotalAmountWithoutShipping
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llOrderPrice = llOrderPrice;
        this.tvTotalAmountWithoutShipping = tvTotalAmountWithoutShipping;
    }

    public abstract void setOrder(@Nullable OrderVM Order);
    @Nullable
    public OrderVM getOrder() {
        // Returns whatever setOrder last stored, or null before any call.
        return mOrder;
    }

    @NonNull
    public static IncFrOrderProductPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncFrOrderProductPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout into root, attaching it only when attachToRoot is true, and returns
        // the binding for it.
        return ViewDataBinding.<IncFrOrderProductPriceBinding>inflateInternal(inflater, R.layout.inc_fr_order_product_price, root, attachToRoot, component);
    }

    @NonNull
    public static IncFrOrderProductPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncFrOrderProductPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and does not attach.
        return ViewDataBinding.<IncFrOrderProductPriceBinding>inflateInternal(inflater, R.layout.inc_fr_order_product_price, null, false, component);
    }

    public static IncFrOrderProductPriceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncFrOrderProductPriceBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that already holds this layout; the cast assumes the view comes from it.
        return (IncFrOrderProductPriceBinding)bind(component, view, R.layout.inc_fr_order_product_price);
    }
}
