/*
 * Wraps a layout whose root is a single FrameLayout, exposed both through getRoot and as
 * regularBaseViewContainer. No child ids are required, so bind only checks for null and casts.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obridex.idv.R;

public final class TSRegularBaseViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout regularBaseViewContainer;

  private TSRegularBaseViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout regularBaseViewContainer) {
    this.rootView = rootView;
    this.regularBaseViewContainer = regularBaseViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSRegularBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSRegularBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.t_s_regular_base_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSRegularBaseViewBinding bind(@NonNull View rootView) {
    // An explicit guard is needed because no lookup would fail first, and a cast would let null
    // through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here. On success, both fields
    // point at the same object.
    FrameLayout regularBaseViewContainer = (FrameLayout) rootView;

    return new TSRegularBaseViewBinding((FrameLayout) rootView, regularBaseViewContainer);
  }
}
