/*
 * Subclass of EditTextAndImageFragment that wires the lifecycle and arguments. In onCreate, before
 * the parent runs, it registers itself on its own notifier, copies doublePageIndex, cover and left
 * from the argument bundle, restores image and pageNo, and turns on the options menu. After the
 * view is created, onViewChanged binds the view fields, routes the buttons and the image-button
 * twins to the parent's click methods, and then calls init(). FragmentBuilder_ writes the same
 * argument keys that injectFragmentArguments_ reads. onDestroyView clears the view references.
 */
package com.valsano.android.app.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsano.android.app.R;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.widget.PhotobookPageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextAndImageFragment_ extends com.valsano.android.app.fragments.EditTextAndImageFragment
implements BeanHolder, HasViews, OnViewChangedListener  {

    /**
     * These keys link the builder setters to injectFragmentArguments_. Both sides use these
     * constants, so they stay matched.
     */
    public static final String DOUBLE_PAGE_INDEX_ARG = "doublePageIndex";
    public static final String COVER_ARG = "cover";
    public static final String LEFT_ARG = "left";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while init_ runs, so the registration inside it
        // lands on this fragment's own notifier. The old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, such as before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it has one. Otherwise fr_edit_text_and_image is inflated
        // without attaching to container.
        contentView_  = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fr_edit_text_and_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view tree be freed while the fragment object stays
        // alive. Code that touches these fields after this point sees null.
        contentView_ = null;
        ppPage = null;
        btRotate = null;
        btAddText = null;
        btBefore = null;
        btAfter = null;
        llBefore = null;
        llAfter = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before saved state is restored, and both happen before the parent's
        // onCreate, so the parent sees the final field values.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, so view binding and init() happen only after
        // the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClazz) {
        // Returns null for a class that was never stored.
        return (T) beans_ .get (beanClazz);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_ .put (beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ppPage = (PhotobookPageView) hasViews.internalFindViewById(R.id.ppPage);
        btRotate = (Button) hasViews.internalFindViewById(R.id.btRotate);
        btAddText = (Button) hasViews.internalFindViewById(R.id.btAddText);
        btBefore = (Button) hasViews.internalFindViewById(R.id.btBefore);
        btAfter = (Button) hasViews.internalFindViewById(R.id.btAfter);
        llBefore = (LinearLayout) hasViews.internalFindViewById(R.id.llBefore);
        llAfter = (LinearLayout) hasViews.internalFindViewById(R.id.llAfter);
        // These three are kept only as locals, because only their click handlers are needed.
        View view_ibBefore = hasViews.internalFindViewById(R.id.ibBefore);
        View view_ibAfter = hasViews.internalFindViewById(R.id.ibAfter);
        View view_btDone = hasViews.internalFindViewById(R.id.btDone);
        if (btRotate != null) {
            btRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btRotateClicked();
                }
            });
        }
        // btBefore and ibBefore both lead to btBeforeClicked, and btAfter and ibAfter both lead to
        // btAfterClicked. Each control is wired only if the layout has it.
        if (btBefore != null) {
            btBefore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btBeforeClicked();
                }
            });
        }
        if (view_ibBefore != null) {
            view_ibBefore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btBeforeClicked();
                }
            });
        }
        if (btAfter != null) {
            btAfter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btAfterClicked();
                }
            });
        }
        if (view_ibAfter != null) {
            view_ibAfter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btAfterClicked();
                }
            });
        }
        if (view_btDone != null) {
            view_btDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btDoneClicked();
                }
            });
        }
        if (btAddText != null) {
            btAddText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextAndImageFragment_.this.btAddTextClicked();
                }
            });
        }
        // init() runs last, after every field is bound and every handler is set.
        init();
    }

    private void injectFragmentArguments_() {
        // With no bundle or a missing key, the field keeps its default. For example, with no
        // arguments, doublePageIndex 0 and left false give pageNo 1 in init.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DOUBLE_PAGE_INDEX_ARG)) {
                doublePageIndex = args_.getInt(DOUBLE_PAGE_INDEX_ARG);
            }
            if (args_.containsKey(COVER_ARG)) {
                cover = args_.getBoolean(COVER_ARG);
            }
            if (args_.containsKey(LEFT_ARG)) {
                left = args_.getBoolean(LEFT_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu is inflated before the parent's call, so the parent can adjust these items.
        inflater.inflate(R.menu.edit_photobook_fragment, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // image and pageNo both go in as Serializable. A null pageNo is saved as null, so init
        // recomputes it after re-creation.
        outState.putSerializable("image", image);
        outState.putSerializable("pageNo", pageNo);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null bundle means a first creation, so both fields keep their initial values.
            return ;
        }
        image = ((PhotobookImage) savedInstanceState.getSerializable("image"));
        // The cast accepts null, so a missing key leaves pageNo null and init recalculates it from
        // the arguments.
        pageNo = ((Integer) savedInstanceState.getSerializable("pageNo"));
    }

    @Override
    protected void updateTitle() {
        // On the main thread the update runs at once. From another thread it is posted there with
        // zero delay, and the method returns before it happens.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateTitle();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditTextAndImageFragment_.super.updateTitle();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, EditTextAndImageFragment> {

        @Override
        public EditTextAndImageFragment build() {
            // The subclass is created so that argument injection and view wiring apply to the
            // result.
            EditTextAndImageFragment_ fragment_ = new EditTextAndImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder, so calls chain. For example,
         * builder().doublePageIndex(2).left(true).build() starts on page 4.
         */
        public FragmentBuilder_ doublePageIndex(int doublePageIndex) {
            args.putInt(DOUBLE_PAGE_INDEX_ARG, doublePageIndex);
            return this;
        }

        public FragmentBuilder_ cover(boolean cover) {
            args.putBoolean(COVER_ARG, cover);
            return this;
        }

        public FragmentBuilder_ left(boolean left) {
            args.putBoolean(LEFT_ARG, left);
            return this;
        }
    }
}
