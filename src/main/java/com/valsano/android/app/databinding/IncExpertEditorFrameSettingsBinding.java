/*
 * Declares the typed view holder for the frame settings panel, whose field names group its
 * controls into color, width and corner radius sections. The color section has a RecyclerView and
 * an image indicator. The width and corner radius sections each have add and subtract image
 * buttons, a seek bar and a text indicator. The panel also has show or hide toggles and an
 * apply-to-all checkbox. A subclass constructor assigns the fields once; the panel's data comes
 * from a FrameSettingsViewModel passed in through setViewModel, and the static factories inflate
 * or bind the layout.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valsano.android.app.R;
import com.valsano.android.app.viewmodels.experteditor.FrameSettingsViewModel;

public abstract class IncExpertEditorFrameSettingsBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so each reference stays the
   * same for the binding's lifetime.
   */
  @NonNull
  public final ImageView addFrameCornerRadius;

  @NonNull
  public final ImageView addFrameWidth;

  @NonNull
  public final CheckBox cbApplyToAll;

  @NonNull
  public final LinearLayout frameColorContainer;

  @NonNull
  public final RelativeLayout frameColorMenu;

  @NonNull
  public final LinearLayout frameCornerRadiusContainer;

  @NonNull
  public final RelativeLayout frameCornerRadiusMenu;

  @NonNull
  public final LinearLayout frameWidthContainer;

  @NonNull
  public final RelativeLayout frameWidthMenu;

  @NonNull
  public final ImageView ivIndicatorFrameColor;

  /**
   * The width and corner radius indicators are TextViews, unlike the color indicator, which is an
   * ImageView, so code that updates them must set text rather than drawables.
   */
  @NonNull
  public final TextView ivIndicatorFrameCornerRadius;

  @NonNull
  public final TextView ivIndicatorFrameWidth;

  @NonNull
  public final ImageView ivShowCollapseFrameColorMenu;

  @NonNull
  public final ImageView ivShowHideFrameCornerRadiusMenu;

  @NonNull
  public final ImageView ivShowHideFrameWidthMenu;

  @NonNull
  public final RelativeLayout rlIndicatorFrameColorContainer;

  /**
   * The binding only exposes this list; no adapter or layout manager is attached here.
   */
  @NonNull
  public final RecyclerView rvFrameColors;

  /**
   * The constructor attaches no listener or range to either seek bar; whoever holds the binding
   * must configure them.
   */
  @NonNull
  public final AppCompatSeekBar sbFrameCornerRadius;

  @NonNull
  public final AppCompatSeekBar sbFrameWidth;

  @NonNull
  public final ImageView subtractFrameCornerRadius;

  @NonNull
  public final ImageView subtractFrameWidth;

  @Bindable
  protected FrameSettingsViewModel mViewModel;

  /**
   * The base class receives _localFieldCount unchanged, and this count sizes the observable fields
   * the subclass tracks.
   */
  protected IncExpertEditorFrameSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView addFrameCornerRadius, ImageView addFrameWidth,
      CheckBox cbApplyToAll, LinearLayout frameColorContainer, RelativeLayout frameColorMenu,
      LinearLayout frameCornerRadiusContainer, RelativeLayout frameCornerRadiusMenu,
      LinearLayout frameWidthContainer, RelativeLayout frameWidthMenu,
      ImageView ivIndicatorFrameColor, TextView ivIndicatorFrameCornerRadius,
      TextView ivIndicatorFrameWidth, ImageView ivShowCollapseFrameColorMenu,
      ImageView ivShowHideFrameCornerRadiusMenu, ImageView ivShowHideFrameWidthMenu,
      RelativeLayout rlIndicatorFrameColorContainer, RecyclerView rvFrameColors,
      AppCompatSeekBar sbFrameCornerRadius, AppCompatSeekBar sbFrameWidth,
      ImageView subtractFrameCornerRadius, ImageView subtractFrameWidth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFrameCornerRadius = addFrameCornerRadius;
    this.addFrameWidth = addFrameWidth;
    this.cbApplyToAll = cbApplyToAll;
    this.frameColorContainer = frameColorContainer;
    this.frameColorMenu = frameColorMenu;
    this.frameCornerRadiusContainer = frameCornerRadiusContainer;
    this.frameCornerRadiusMenu = frameCornerRadiusMenu;
    this.frameWidthContainer = frameWidthContainer;
    this.frameWidthMenu = frameWidthMenu;
    this.ivIndicatorFrameColor = ivIndicatorFrameColor;
    this.ivIndicatorFrameCornerRadius = ivIndicatorFrameCornerRadius;
    this.ivIndicatorFrameWidth = ivIndicatorFrameWidth;
    this.ivShowCollapseFrameColorMenu = ivShowCollapseFrameColorMenu;
    this.ivShowHideFrameCornerRadiusMenu = ivShowHideFrameCornerRadiusMenu;
    this.ivShowHideFrameWidthMenu = ivShowHideFrameWidthMenu;
    this.rlIndicatorFrameColorContainer = rlIndicatorFrameColorContainer;
    this.rvFrameColors = rvFrameColors;
    this.sbFrameCornerRadius = sbFrameCornerRadius;
    this.sbFrameWidth = sbFrameWidth;
    this.subtractFrameCornerRadius = subtractFrameCornerRadius;
    this.subtractFrameWidth = subtractFrameWidth;
  }

  /**
   * Abstract because the subclass owns the dirty flags that must be marked when the view model
   * changes.
   */
  public abstract void setViewModel(@Nullable FrameSettingsViewModel viewModel);

  @Nullable
  public FrameSettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IncExpertEditorFrameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncExpertEditorFrameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncExpertEditorFrameSettingsBinding>inflateInternal(inflater, R.layout.inc_expert_editor_frame_settings, root, attachToRoot, component);
  }

  @NonNull
  public static IncExpertEditorFrameSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params apply until the caller adds the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncExpertEditorFrameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncExpertEditorFrameSettingsBinding>inflateInternal(inflater, R.layout.inc_expert_editor_frame_settings, null, false, component);
  }

  public static IncExpertEditorFrameSettingsBinding bind(@NonNull View view) {
    // Uses the default binding component and delegates to the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncExpertEditorFrameSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout, for example one that a parent layout
    // included.
    return (IncExpertEditorFrameSettingsBinding)bind(component, view, R.layout.inc_expert_editor_frame_settings);
  }
}
