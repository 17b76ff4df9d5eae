/*
 * Abstract binding for the expert editor layout. Its 25 public final fields hold 24 views and one
 * nested binding, rlFrameMenu, for the frame menu include. The Impl subclass locates every entry
 * and passes it through the protected constructor. That constructor also registers the nested
 * binding as contained, tying the two binding objects together for rebinds. Static inflate and
 * bind methods resolve the Impl through R.layout.fr_expert_editor, and the overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valsano.android.app.R;
import com.valsano.android.app.widget.DoublePageBlurBackground;
import com.valsano.android.app.widget.EditorCanvas;
import com.valsano.android.app.widget.PhotobookPageView;
import com.valsano.android.app.widget.PhotobookSinglePageBlurBackgroundView;

/**
 * Binding for R.layout.fr_expert_editor with no variables of its own. The frame menu include
 * carries the frame settings binding, whose view model the fragment sets.
 */
public abstract class FrExpertEditorBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btDone;

  @NonNull
  public final Button btRotate90Deg;

  @NonNull
  public final Button btScaleMinus;

  @NonNull
  public final Button btScalePlus;

  @NonNull
  public final Button btTranslateDown;

  @NonNull
  public final Button btTranslateLeft;

  @NonNull
  public final Button btTranslateRight;

  @NonNull
  public final Button btTranslateUp;

  /**
   * EditorCanvas, DoublePageBlurBackground, PhotobookPageView and
   * PhotobookSinglePageBlurBackgroundView are app widgets, so the layout must declare exactly
   * these classes for the Impl's casts to succeed.
   */
  @NonNull
  public final EditorCanvas editorCanvas;

  @NonNull
  public final LinearLayout fineRotationContainer;

  @NonNull
  public final DoublePageBlurBackground ivBlurBackground;

  @NonNull
  public final ImageView ivZeroIndicator;

  @NonNull
  public final LinearLayout llCropMenu;

  @NonNull
  public final LinearLayout llDebugMenu;

  @NonNull
  public final LinearLayout llLowDpi;

  @NonNull
  public final PhotobookPageView ppPage;

  /**
   * This holds a binding object, not a view. Its own views are reached through its fields or
   * getRoot().
   */
  @NonNull
  public final IncExpertEditorFrameMenuBinding rlFrameMenu;

  @NonNull
  public final RelativeLayout rlRotateMenu;

  @NonNull
  public final SeekBar sbFineRotation;

  @NonNull
  public final PhotobookSinglePageBlurBackgroundView singlePageBlurBackground;

  @NonNull
  public final Spinner spRatios;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvAddDegrees;

  @NonNull
  public final TextView tvSubtractDegrees;

  /**
   * Parameters follow the alphabetical order of the fields. The Impl maps slot indexes onto these
   * positions, so adding a view to the layout changes both this list and the Impl's argument
   * order.
   */
  protected FrExpertEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btCancel,
      Button btDone,
      Button btRotate90Deg,
      Button btScaleMinus,
      Button btScalePlus,
      Button btTranslateDown,
      Button btTranslateLeft,
      Button btTranslateRight,
      Button btTranslateUp,
      EditorCanvas editorCanvas,
      LinearLayout fineRotationContainer,
      DoublePageBlurBackground ivBlurBackground,
      ImageView ivZeroIndicator,
      LinearLayout llCropMenu,
      LinearLayout llDebugMenu,
      LinearLayout llLowDpi,
      PhotobookPageView ppPage,
      IncExpertEditorFrameMenuBinding rlFrameMenu,
      RelativeLayout rlRotateMenu,
      SeekBar sbFineRotation,
      PhotobookSinglePageBlurBackgroundView singlePageBlurBackground,
      Spinner spRatios,
      TabLayout tabs,
      TextView tvAddDegrees,
      TextView tvSubtractDegrees) {
    // The Impl passes 1 as _localFieldCount, reserving local field id 0 for the frame menu
    // include.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btDone = btDone;
    this.btRotate90Deg = btRotate90Deg;
    this.btScaleMinus = btScaleMinus;
    this.btScalePlus = btScalePlus;
    this.btTranslateDown = btTranslateDown;
    this.btTranslateLeft = btTranslateLeft;
    this.btTranslateRight = btTranslateRight;
    this.btTranslateUp = btTranslateUp;
    this.editorCanvas = editorCanvas;
    this.fineRotationContainer = fineRotationContainer;
    this.ivBlurBackground = ivBlurBackground;
    this.ivZeroIndicator = ivZeroIndicator;
    this.llCropMenu = llCropMenu;
    this.llDebugMenu = llDebugMenu;
    this.llLowDpi = llLowDpi;
    this.ppPage = ppPage;
    this.rlFrameMenu = rlFrameMenu;
    this.rlRotateMenu = rlRotateMenu;
    this.sbFineRotation = sbFineRotation;
    this.singlePageBlurBackground = singlePageBlurBackground;
    this.spRatios = spRatios;
    this.tabs = tabs;
    this.tvAddDegrees = tvAddDegrees;
    this.tvSubtractDegrees = tvSubtractDegrees;
    // This links the include to this binding, so that the nested binding's rebind requests are
    // routed through this parent and both refresh in the same pass.
    setContainedBinding(this.rlFrameMenu);
  }

  @NonNull
  public static FrExpertEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched here and passed to the deprecated overload that does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrExpertEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller adds the returned
    // root view.
    return ViewDataBinding.<FrExpertEditorBinding>inflateInternal(inflater, R.layout.fr_expert_editor, root, attachToRoot, component);
  }

  @NonNull
  public static FrExpertEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrExpertEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root.
    return ViewDataBinding.<FrExpertEditorBinding>inflateInternal(inflater, R.layout.fr_expert_editor, null, false, component);
  }

  public static FrExpertEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrExpertEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from fr_expert_editor, since the library chooses the
    // binding class by that layout id before this cast.
    return (FrExpertEditorBinding)bind(component, view, R.layout.fr_expert_editor);
  }
}
