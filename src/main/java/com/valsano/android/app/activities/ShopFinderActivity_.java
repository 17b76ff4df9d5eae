/*
 * Subclass of ShopFinderActivity that binds its views and events. onCreate registers with a
 * notifier, and setContentView then triggers onViewChanged. That fills the view fields and
 * attaches the back-navigation click, the list item click, and a text watcher that reruns the
 * search on every edit. It also inflates the options menu. IntentBuilder_ starts this screen from
 * a Context, a platform Fragment or an AndroidX Fragment and, for results, routes them to the
 * fragment that asked.
 */
package com.valsano.android.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.valsano.android.app.R;
import com.valsano.android.app.model.PickPointsResponse;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopFinderActivity_
    extends ShopFinderActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so that the registration in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder store keyed by class. It starts empty and is filled only through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap surrounds it
        // and super.onCreate. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore. The overridden setContentView notifies, which calls
        // onViewChanged on this activity.
        setContentView(R.layout.ac_shop_finder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's target type. A mismatched view fails at the assignment,
        // and a missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // This is the only setup before binding; the parent has no injected preferences or beans.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change refinds the views and reattaches the listeners.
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
     * Overloads for the caller's kind. Fragment variants take the fragment's activity as context.
     */
    public static ShopFinderActivity_ .IntentBuilder_ intent(Context context) {
        return new ShopFinderActivity_ .IntentBuilder_(context);
    }

    public static ShopFinderActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ShopFinderActivity_ .IntentBuilder_(fragment);
    }

    public static ShopFinderActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ShopFinderActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast. A class never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the parent's view fields. Ids missing from the layout leave null, which the checks
        // below skip.
        tvShopSearch = hasViews.internalFindViewById(R.id.tvShopSearch);
        tvPickPointNotFound = hasViews.internalFindViewById(R.id.tvPickPointNotFound);
        tvServerError = hasViews.internalFindViewById(R.id.tvServerError);
        listView = hasViews.internalFindViewById(R.id.list_view);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        View view_tvActionbarBackNavigation = hasViews.internalFindViewById(R.id.tvActionbarBackNavigation);
        if (view_tvActionbarBackNavigation!= null) {
            view_tvActionbarBackNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopFinderActivity_.this.tvActionbarBackNavigation();
                }
            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the tapped position is cast to the search result type
                    // and passed to shopSelected.
                    ShopFinderActivity_.this.shopSelected(((PickPointsResponse.PickPointSuccess.Pickpoint) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Looked up again as a TextView; this local shadows the field of the same name.
        TextView tvShopSearch = ((TextView) hasViews.internalFindViewById(R.id.tvShopSearch));
        if (tvShopSearch!= null) {
            tvShopSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only onTextChanged acts, so every insertion or deletion starts a new
                    // evaluation of the query.
                    ShopFinderActivity_.this.textAddressChanged();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu first, then lets the parent add its own items and decide the return
        // value.
        getMenuInflater().inflate(R.menu.shop_finder_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopFinderActivity_ .IntentBuilder_>
    {

        /**
         * At most one is set, depending on the constructor, so results return to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopFinderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShopFinderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ShopFinderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is AndroidX fragment, then platform fragment, then an Activity context. A
            // plain Context starts the activity without a result. The AndroidX path passes no
            // options bundle.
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
