/*
 * Wires LoginDialog to its layout. During onCreate it reads the forgot-password link from
 * resources and registers itself for view-change notification. Once the view exists, it binds the
 * two edit texts and the link text, attaches the OK and cancel click handlers, and calls init().
 * If the base class supplies no view, onCreateView inflates fr_di_login itself, and onDestroyView
 * drops the held view and bound fields so they are bound again on the next view creation.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginDialog_
        extends LoginDialog
        implements BeanHolder, HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier before init_ makes the
        // registerOnViewChangedListener call there attach this fragment to its own notifier. The
        // previous notifier is restored afterwards so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base returns no view, the login layout is inflated without attaching it to
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_di_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        etEmail = null;
        etPassword = null;
        tvForgotPassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds during onCreate. The link is read here so that
        // it is set before init() uses it.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        forgotPasswordLink = resources_.getString(R.string.forgot_password_link);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below for this fragment, after the base class has handled the new
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Lookups go through internalFindViewById and so search only the current content view; a
     * button missing from the layout simply gets no listener. init() runs last because it uses the
     * bound fields and the link.
     */
    public void onViewChanged(HasViews hasViews) {
        etEmail = (EditText) hasViews.internalFindViewById(R.id.etEmail);
        etPassword = (EditText) hasViews.internalFindViewById(R.id.etPassword);
        tvForgotPassword = (TextView) hasViews.internalFindViewById(R.id.tvForgotPassword);
        View view_btOk = hasViews.internalFindViewById(R.id.btOk);
        View view_btCancel = hasViews.internalFindViewById(R.id.btCancel);
        if (view_btOk != null) {
            view_btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btOkClicked();
                }
            });
        }
        if (view_btCancel != null) {
            view_btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btCancelClicked();
                }
            });
        }
        init();
    }

    /**
     * Builder with no argument setters; build() attaches whatever arguments the base builder
     * holds.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LoginDialog> {
        @Override
        public LoginDialog build() {
            LoginDialog_ fragment_ = new LoginDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
