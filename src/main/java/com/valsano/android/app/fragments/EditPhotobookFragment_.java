/*
 * Subclass of EditPhotobookFragment that does its lifecycle wiring. In onCreate it installs its
 * own notifier, so that init_ can register the fragment as a view listener, read string, dimension
 * and integer resources into inherited fields, restore the saved colour scheme and turn on the
 * options menu. onCreateView keeps the parent's view or inflates fr_di_edit_photobook.
 * onViewCreated fires onViewChanged, which binds the view fields, attaches the click handlers and
 * then calls init(). onDestroyView drops every view reference, and updateTitle always runs the
 * parent's version on the main thread.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.model.ColorScheme;
import com.valsano.android.app.util.FixedAspectRatioLayout;
import com.valsano.android.app.widget.BackgroundColorsView;
import com.valsano.android.app.widget.PhotobookPageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditPhotobookFragment_ extends com.valsano.android.app.fragments.EditPhotobookFragment
implements BeanHolder, HasViews, OnViewChangedListener  {

    /**
     * Root view of the fragment. It is non-null only between onCreateView and onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment store keyed by exact Class. A lookup with a subclass or interface of a stored
     * key finds nothing.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registerOnViewChangedListener
        // call inside init_ attaches this fragment to its own notifier. The previous notifier is
        // restored afterwards so later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the resource fields and the restored
        // currentColorScheme are already set when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed. The unchecked cast means a
        // wrong T only fails when the caller uses the result.
        return (contentView_ == null)?null:((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins. The layout is inflated only when the parent returns
        // null, and it is inflated without attaching to container.
        contentView_  = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_di_edit_photobook, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be freed while the fragment object itself
        // stays alive, for example on the back stack. Any code touching these fields after this
        // point sees null.
        contentView_ = null;
        rvPages = null;
        flCover = null;
        ppPage = null;
        btAddTitle = null;
        btPreview = null;
        backgroundColorsView = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        transitionPhotobookImage = resources_.getString(R.string.transition_photobook_image);
        editPhotobookCoverSize = resources_.getDimensionPixelSize(R.dimen.edit_photobook_cover_size);
        editPhotobookCoverSizeDivisor = resources_.getInteger(R.integer.edit_photobook_cover_size_divisor);
        restoreSavedInstanceState_(savedInstanceState);
        // Without this flag onCreateOptionsMenu below would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged on the registered listener, which is this
        // fragment. Binding therefore happens only once contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClazz) {
        // Returns null when nothing was stored for that class.
        return (T) beans_ .get (beanClazz);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_ .put (beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can yield null if the layout lacks the id. Listener setup below checks for
        // null, but init() still runs with whatever was found.
        rvPages = (RecyclerView) hasViews.internalFindViewById(R.id.rvPages);
        flCover = (FixedAspectRatioLayout) hasViews.internalFindViewById(R.id.flCover);
        ppPage = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage);
        btAddTitle = (Button) hasViews.internalFindViewById(R.id.btAddTitle);
        btPreview = (Button) hasViews.internalFindViewById(R.id.btPreview);
        backgroundColorsView = (BackgroundColorsView) hasViews.internalFindViewById(R.id.backgroundColorsView);
        // Kept only as a local, because the fragment needs just its click handler, not a field.
        View view_btFormatQuantity = hasViews.internalFindViewById(R.id.btFormatQuantity);
        if (view_btFormatQuantity != null) {
            view_btFormatQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPhotobookFragment_.this.btFormatQuantity();
                }
            });
        }
        if (btPreview != null) {
            btPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPhotobookFragment_.this.btPreview();
                }
            });
        }
        if (ppPage != null) {
            ppPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPhotobookFragment_.this.ppPage();
                }
            });
        }
        if (btAddTitle != null) {
            btAddTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPhotobookFragment_.this.btAddTitle();
                }
            });
        }
        // Called last so init() sees every bound field and installed listener.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu is inflated before the parent's call, so the parent can add to or change these
        // items.
        inflater.inflate(R.menu.edit_photobook_fragment, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only currentColorScheme survives re-creation. The key must match the one read in
        // restoreSavedInstanceState_.
        outState.putSerializable("currentColorScheme", currentColorScheme);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null bundle means a first creation, so the field keeps its initial value.
            return ;
        }
        // If the key is absent, getSerializable returns null and the field is overwritten with
        // null.
        currentColorScheme = ((ColorScheme) savedInstanceState.getSerializable("currentColorScheme"));
    }

    @Override
    protected void updateTitle() {
        // On the main thread the update runs at once. From any other thread it is posted to the
        // main thread with zero delay and this method returns before the title changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditPhotobookFragment_.super.updateTitle();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, EditPhotobookFragment> {

        @Override
        public EditPhotobookFragment build() {
            // Builds the subclass, not the parent, so all the wiring above applies to the returned
            // fragment.
            EditPhotobookFragment_ fragment_ = new EditPhotobookFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
