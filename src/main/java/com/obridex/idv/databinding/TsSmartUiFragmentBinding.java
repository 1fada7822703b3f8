/*
 * Binds the screen layout that holds a container, a continue button and an icon under a
 * ConstraintLayout root. The inflate overloads build the hierarchy and then call bind. bind looks
 * up each of the three children by id and throws, naming the first missing id, if any lookup
 * returns null. Unlike the list-style bindings, the container here is a separate child found by
 * id, not the root itself.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.buttons.SmartUIButton;
import com.obridex.idv.R;

public final class TsSmartUiFragmentBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is found by id below the root, so it is a distinct view from rootView.
   */
  @NonNull
  public final ConstraintLayout smartUiScreenContainer;

  @NonNull
  public final SmartUIButton smartUiScreenContainerContinueButton;

  @NonNull
  public final ImageView smartUiScreenContainerIcon;

  private TsSmartUiFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout smartUiScreenContainer,
      @NonNull SmartUIButton smartUiScreenContainerContinueButton,
      @NonNull ImageView smartUiScreenContainerIcon) {
    this.rootView = rootView;
    this.smartUiScreenContainer = smartUiScreenContainer;
    this.smartUiScreenContainerContinueButton = smartUiScreenContainerContinueButton;
    this.smartUiScreenContainerIcon = smartUiScreenContainerIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsSmartUiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsSmartUiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout root; the parent only provides
    // matching LayoutParams.
    View root = inflater.inflate(R.layout.ts_smart_ui_fragment, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsSmartUiFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The container is checked first, so when it is missing, that is the id reported even if the
      // button and icon are also absent.
      id = R.id.smart_ui_screen_container;
      ConstraintLayout smartUiScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (smartUiScreenContainer == null) {
        break missingId;
      }

      id = R.id.smart_ui_screen_container_continue_button;
      SmartUIButton smartUiScreenContainerContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (smartUiScreenContainerContinueButton == null) {
        break missingId;
      }

      id = R.id.smart_ui_screen_container_icon;
      ImageView smartUiScreenContainerIcon = ViewBindings.findChildViewById(rootView, id);
      if (smartUiScreenContainerIcon == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied only after all three lookups succeed.
      return new TsSmartUiFragmentBinding((ConstraintLayout) rootView, smartUiScreenContainer,
          smartUiScreenContainerContinueButton, smartUiScreenContainerIcon);
    }
    // Resolves the int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
