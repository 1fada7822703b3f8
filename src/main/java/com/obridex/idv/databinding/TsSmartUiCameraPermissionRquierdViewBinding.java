/*
 * Wraps one inflated layout and gives typed references to its title, description and icon views,
 * so callers don't repeat id lookups. Both inflate overloads lead into bind. bind resolves each
 * required child by id, then either builds the binding or throws an exception naming the first id
 * it could not find. The root must be a LinearLayout, and the container field holds that same root
 * object rather than a separate child.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUIContentTextView;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TsSmartUiCameraPermissionRquierdViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is what the ViewBinding contract asks
   * for.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TSSmartUIContentTextView tsSmartUiCameraPermissionDescription;

  @NonNull
  public final ImageView tsSmartUiCameraPermissionIcon;

  @NonNull
  public final TSSmartUITitleTextView tsSmartUiCameraPermissionTitle;

  /**
   * This is not looked up by id: bind stores the root itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout tsSmartUiCompletedContainer;

  private TsSmartUiCameraPermissionRquierdViewBinding(@NonNull LinearLayout rootView,
      @NonNull TSSmartUIContentTextView tsSmartUiCameraPermissionDescription,
      @NonNull ImageView tsSmartUiCameraPermissionIcon,
      @NonNull TSSmartUITitleTextView tsSmartUiCameraPermissionTitle,
      @NonNull LinearLayout tsSmartUiCompletedContainer) {
    this.rootView = rootView;
    this.tsSmartUiCameraPermissionDescription = tsSmartUiCameraPermissionDescription;
    this.tsSmartUiCameraPermissionIcon = tsSmartUiCameraPermissionIcon;
    this.tsSmartUiCameraPermissionTitle = tsSmartUiCameraPermissionTitle;
    this.tsSmartUiCompletedContainer = tsSmartUiCompletedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsSmartUiCameraPermissionRquierdViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsSmartUiCameraPermissionRquierdViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root, which is what
    // bind expects. The parent only supplies matching LayoutParams; adding the view is done
    // separately below.
    View root = inflater.inflate(R.layout.ts_smart_ui_camera_permission_rquierd_view, parent, false);
    // Passing true needs a non-null parent, because the next line calls it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsSmartUiCameraPermissionRquierdViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Children are checked in this order. For example, if both the description and the title are
      // absent, the error names the description id.
      id = R.id.ts_smart_ui_camera_permission_description;
      TSSmartUIContentTextView tsSmartUiCameraPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCameraPermissionDescription == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_camera_permission_icon;
      ImageView tsSmartUiCameraPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCameraPermissionIcon == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_camera_permission_title;
      TSSmartUITitleTextView tsSmartUiCameraPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCameraPermissionTitle == null) {
        break missingId;
      }

      // The cast comes only after all three children are found. A root of another type with all
      // children present fails here with ClassCastException.
      LinearLayout tsSmartUiCompletedContainer = (LinearLayout) rootView;

      return new TsSmartUiCameraPermissionRquierdViewBinding((LinearLayout) rootView,
          tsSmartUiCameraPermissionDescription, tsSmartUiCameraPermissionIcon,
          tsSmartUiCameraPermissionTitle, tsSmartUiCompletedContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
