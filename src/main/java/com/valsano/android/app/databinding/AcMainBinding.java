/*
 * Declares the binding type for the ac_main layout. It keeps final references to the layout's
 * views and to the nested binding of the included split screen, set once by the subclass
 * constructor. Static inflate and bind factories create or attach the binding. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and call the deprecated forms,
 * which hand R.layout.ac_main to ViewDataBinding.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valsano.android.app.R;

/**
 * Layout binding for ac_main: the drawer root, the toolbar, the main container, the included split
 * screen and the no-images hint. It has no variables.
 */
public abstract class AcMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This is a child binding for the included layout, not a view, so its views are reached through
   * its own fields.
   */
  @NonNull
  public final FrSplitScreenBinding splitScreen;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvInfoNoImages;

  protected AcMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, DrawerLayout drawerLayout, FrSplitScreenBinding splitScreen,
      Toolbar tbToolbar, TextView tvInfoNoImages) {
    // _localFieldCount is the number of observed local fields, and AcMainBindingImpl passes 0
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.splitScreen = splitScreen;
    this.tbToolbar = tbToolbar;
    this.tvInfoNoImages = tvInfoNoImages;
  }

  @NonNull
  public static AcMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AcMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates ac_main with root as parent, attaches it only when attachToRoot is
    // true, and returns the binding created for the new tree.
    return ViewDataBinding.<AcMainBinding>inflateInternal(inflater, R.layout.ac_main, root, attachToRoot, component);
  }

  @NonNull
  public static AcMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AcMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflated tree stays unattached, and its root layout params are not
    // resolved against any container.
    return ViewDataBinding.<AcMainBinding>inflateInternal(inflater, R.layout.ac_main, null, false, component);
  }

  /**
   * Unlike inflate, bind wraps a view tree that already exists instead of creating one.
   */
  public static AcMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an inflated ac_main layout.
    return (AcMainBinding)bind(component, view, R.layout.ac_main);
  }
}
