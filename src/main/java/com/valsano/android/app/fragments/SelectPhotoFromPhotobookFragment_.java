/*
 * Adds lifecycle hooks that fill the photo-selection fragment's fields from resources and its
 * layout. In onCreate the fragment's own OnViewChangedNotifier is made current, so init_ registers
 * this fragment as a listener and reads the margins before the parent's onCreate runs; the
 * previous notifier is then restored. onCreateView keeps the inflated view. onViewCreated fires
 * the notifier, and onViewChanged looks views up through internalFindViewById, which searches that
 * kept view. onDestroyView drops the view and every bound field.
 */
package com.valsano.android.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsano.android.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps SelectPhotoFromPhotobookFragment with view binding, the photo margins and the forward
 * click, then runs initPhotoView. Create it through builder().
 */
public final class SelectPhotoFromPhotobookFragment_
    extends SelectPhotoFromPhotobookFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers through the static current notifier, so this fragment's notifier must be
        // current while init_ runs; restoring the old one afterwards leaves any outer component's
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so photoMarginX and photoMarginY already hold resource
        // values when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then return null
        // instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without these, the fragment would keep the destroyed hierarchy; they stay null until the
        // next onCreateView and onViewChanged bind them again.
        contentView_ = null;
        rvImages = null;
        btForward = null;
        frLegalText = null;
        tvInfo = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photoMarginX = resources_.getDimension(R.dimen.photoMarginX);
        photoMarginY = resources_.getDimension(R.dimen.photoMarginY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound, the click wired and initPhotoView run each time the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectPhotoFromPhotobookFragment_.FragmentBuilder_ builder() {
        return new SelectPhotoFromPhotobookFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the first; getBean returns null for a class
        // never put.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvImages = hasViews.internalFindViewById(R.id.rvImages);
        btForward = hasViews.internalFindViewById(R.id.btForward);
        frLegalText = hasViews.internalFindViewById(R.id.fr_legal_text);
        tvInfo = hasViews.internalFindViewById(R.id.tvInfo);
        // A layout without btForward leaves the field null and no listener is set; the other
        // lookups can likewise give null.
        if (btForward!= null) {
            btForward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectPhotoFromPhotobookFragment_.this.btForwardClicked();
                }

            }
            );
        }
        // Runs even when some lookups returned null, so initPhotoView sees whatever the current
        // layout provided.
        initPhotoView();
    }

    @Override
    protected void updateTitle() {
        // On the main thread the parent runs inline; from any other thread the call is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            SelectPhotoFromPhotobookFragment_.super.updateTitle();
        } else {
            // Zero delay posts the task for a later turn of the main looper, so from a background
            // thread the title changes only after this call has returned.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SelectPhotoFromPhotobookFragment_.super.updateTitle();
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SelectPhotoFromPhotobookFragment_.FragmentBuilder_, SelectPhotoFromPhotobookFragment>
    {


        @Override
        public SelectPhotoFromPhotobookFragment build() {
            SelectPhotoFromPhotobookFragment_ fragment_ = new SelectPhotoFromPhotobookFragment_();
            // args is the Bundle the builder filled, so values set on the builder come back from
            // getArguments() in the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
