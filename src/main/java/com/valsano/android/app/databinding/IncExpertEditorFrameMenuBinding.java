/*
 * Declares the typed view holder for the frame menu layout. Its public final fields reference the
 * layout's views and the nested frame settings binding, and its static factories either inflate
 * the layout or bind a view already built from it. A concrete subclass fills the fields, and the
 * layout variant in use decides which fields get a view and which get null. The nested binding
 * must be passed to the constructor before it is registered as contained.
 */
package com.valsano.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsano.android.app.R;

public abstract class IncExpertEditorFrameMenuBinding extends ViewDataBinding {
  @NonNull
  public final View frameImageContainer;

  /**
   * Only some subclasses set each Space field; a subclass whose layout lacks that view passes
   * null, so check for null before using it.
   */
  @NonNull
  public final Space frameMenuSpace;

  @NonNull
  public final Space frameMenuSpaceLeft;

  @NonNull
  public final Space frameMenuSpaceMid;

  @NonNull
  public final Space frameMenuSpaceRight;

  @NonNull
  public final IncExpertEditorFrameSettingsBinding frameSettings;

  protected IncExpertEditorFrameMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View frameImageContainer, Space frameMenuSpace, Space frameMenuSpaceLeft, Space frameMenuSpaceMid,
      Space frameMenuSpaceRight, IncExpertEditorFrameSettingsBinding frameSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameImageContainer = frameImageContainer;
    this.frameMenuSpace = frameMenuSpace;
    this.frameMenuSpaceLeft = frameMenuSpaceLeft;
    this.frameMenuSpaceMid = frameMenuSpaceMid;
    this.frameMenuSpaceRight = frameMenuSpaceRight;
    this.frameSettings = frameSettings;
    // Registers the nested binding as a child, so its rebind requests are routed through this
    // binding instead of running on their own.
    setContainedBinding(this.frameSettings);
  }

  @NonNull
  public static IncExpertEditorFrameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload below does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncExpertEditorFrameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal looks up the implementation that matches the resource variant actually
    // inflated, so a landscape layout yields the landscape subclass.
    return ViewDataBinding.<IncExpertEditorFrameMenuBinding>inflateInternal(inflater, R.layout.inc_expert_editor_frame_menu, root, attachToRoot, component);
  }

  @NonNull
  public static IncExpertEditorFrameMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncExpertEditorFrameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params apply until the caller adds the
    // returned root to a container.
    return ViewDataBinding.<IncExpertEditorFrameMenuBinding>inflateInternal(inflater, R.layout.inc_expert_editor_frame_menu, null, false, component);
  }

  public static IncExpertEditorFrameMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncExpertEditorFrameMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast relies on the lookup for this
    // layout id returning a subclass of this type.
    return (IncExpertEditorFrameMenuBinding)bind(component, view, R.layout.inc_expert_editor_frame_menu);
  }
}
