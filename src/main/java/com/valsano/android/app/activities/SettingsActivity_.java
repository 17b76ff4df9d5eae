/*
 * Subclass of SettingsActivity that fills its injected fields and binds its views. onCreate
 * creates the preference wrapper and config holder and registers for view change notices.
 * setContentView then triggers onViewChanged, which looks up the checkboxes and buttons, attaches
 * listeners that forward to the parent's handlers, and finally calls init. Every setContentView
 * overload repeats the notice, so replacing the content rebinds everything. IntentBuilder_ starts
 * this class from a Context, a platform Fragment or an AndroidX Fragment.
 */
package com.valsano.android.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;

import com.valsano.android.app.R;
import com.valsano.android.app.model.AppSettings_;
import com.valsano.android.app.model.ClientConfigHolder_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
    extends SettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. During onCreate it is made current so that the registration
     * in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder store keyed by class. It starts empty and is filled only through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to surround init_ and super.onCreate, because registration goes to
        // whichever notifier is current. Restoring the previous notifier afterwards leaves an
        // outer one untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The overridden setContentView then calls
        // notifyViewChanged, which reaches onViewChanged.
        setContentView(R.layout.ac_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's target type. A view of another type fails with
        // ClassCastException at the assignment, and an id not found gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate and before view binding, so init and the
        // checkbox handlers can use them.
        settings = new AppSettings_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clientConfigHolder = ClientConfigHolder_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change refinds all views, reattaches the listeners and
        // reruns init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Overloads for the caller's kind. The Fragment variants use the fragment's activity as
     * context and remember the fragment for result routing.
     */
    public static SettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsActivity_ .IntentBuilder_(context);
    }

    public static SettingsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SettingsActivity_ .IntentBuilder_(fragment);
    }

    public static SettingsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast. A class that was never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the parent's view fields. Ids missing from the layout leave them null, and the
        // checks below then skip those listeners.
        cbProductionMode = hasViews.internalFindViewById(R.id.cb_production_mode);
        cbShowImageProviders = hasViews.internalFindViewById(R.id.cb_show_image_providers);
        cbDevExpertEditor = hasViews.internalFindViewById(R.id.cb_dev_expert_editor);
        View view_reset_prefs = hasViews.internalFindViewById(R.id.co_reset_prefs);
        View view_settings_dump_database = hasViews.internalFindViewById(R.id.co_settings_dump_database);
        View view_settings_dump_last_order = hasViews.internalFindViewById(R.id.co_settings_dump_last_order);
        View view_settings_invalid_pickpoint = hasViews.internalFindViewById(R.id.co_settings_invalid_pickpoint);
        if (view_reset_prefs!= null) {
            view_reset_prefs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.coResetPrefsClicked();
                }
            });
        }
        if (view_settings_dump_database!= null) {
            view_settings_dump_database.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.coSettingsDumpDatabaseClicked();
                }
            });
        }
        if (view_settings_dump_last_order!= null) {
            view_settings_dump_last_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.coSettingsDumpLastOrderClicked();
                }
            });
        }
        if (view_settings_invalid_pickpoint!= null) {
            view_settings_invalid_pickpoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.coSettingsInvalidPickpointClicked();
                }
            });
        }
        // Listeners are attached before init, so the setChecked calls in initializeUi already
        // reach the change handlers.
        if (cbProductionMode!= null) {
            cbProductionMode.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingsActivity_.this.cbProductionModeCheckedChanged(isChecked);
                }
            });
        }
        if (cbShowImageProviders!= null) {
            cbShowImageProviders.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingsActivity_.this.cbShowImageProvidersCheckedChanged(isChecked);
                }
            });
        }
        if (cbDevExpertEditor!= null) {
            cbDevExpertEditor.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingsActivity_.this.cbDevExpertEditorCheckedChanged(isChecked);
                }
            });
        }
        // Stands in for the parent's @AfterViews method and runs only after every field and
        // listener above is set.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor. startForResult uses it so the
         * result returns to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is AndroidX fragment, then platform fragment, then an Activity context. A
            // plain Context cannot receive a result, so the activity is just started and the
            // request code is not used. The AndroidX path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain a follow-up step on the same context.
            return new PostActivityStarter(context);
        }

    }

}
