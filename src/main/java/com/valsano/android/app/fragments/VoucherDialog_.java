/*
 * Supplies the view and bindings for the voucher dialog, using the AndroidAnnotations runtime.
 * onCreateView inflates the voucher layout when the base class returns no view and keeps it as the
 * root for lookups. After view creation the notifier calls onViewChanged, which binds the code
 * field, hooks up the OK and cancel handlers and finally calls init. The notifier is swapped in
 * only for the duration of onCreate, and the builder creates instances that carry the given
 * arguments.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoucherDialog_
    extends VoucherDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so init_ registers on it, then restores whatever
        // notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The default onCreateView returns no view here, so the voucher layout is inflated
        // directly.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_di_voucher, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The field reference is cleared along with the root view and set again when a new view is
        // created.
        etVoucherCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VoucherDialog_.FragmentBuilder_ builder() {
        return new VoucherDialog_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This stays null if the layout has no field with that id, which btOkClicked then depends
        // on.
        etVoucherCode = ((EditText) hasViews.internalFindViewById(R.id.etVoucherCode));
        View view_btOk = hasViews.internalFindViewById(R.id.btOk);
        View view_btCancel = hasViews.internalFindViewById(R.id.btCancel);
        if (view_btOk != null) {
            view_btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VoucherDialog_.this.btOkClicked();
                }
            });
        }
        if (view_btCancel != null) {
            view_btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VoucherDialog_.this.btCancelClicked();
                }
            });
        }
        // init runs last, once all views are bound, and again every time the view is recreated.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VoucherDialog_.FragmentBuilder_, VoucherDialog>
    {


        @Override
        public VoucherDialog build() {
            VoucherDialog_ fragment_ = new VoucherDialog_();
            // args holds whatever was put on the builder before build was called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
