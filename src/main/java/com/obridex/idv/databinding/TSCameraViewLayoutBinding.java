/*
 * Ties the camera screen layout to typed fields, so callers can reach its header, footer, preview
 * area, error message and shutter button without repeated lookups. Callers get an instance from
 * either inflate overload, which inflates the layout resource and hands the new view tree to bind,
 * or they call bind directly on a tree they already have. bind resolves each required id in a
 * fixed order and builds the binding only when every one is found. Otherwise it throws, naming the
 * first id it could not find. All fields are final and set once in the private constructor.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.buttons.TSTakePictureButton;
import com.obridex.idv.R;

/**
 * Only the static factories can create an instance, so every instance has passed the lookups in
 * bind.
 */
public final class TSCameraViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final ConstraintLayout cameraFooter;

  @NonNull
  public final LinearLayout cameraHeader;

  @NonNull
  public final FrameLayout cameraScreen;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout errorMsgContainer;

  /**
   * Declared with the project's own button type, so the view under take_picture must be that type
   * or bind fails on the cast.
   */
  @NonNull
  public final TSTakePictureButton takePicture;

  @NonNull
  public final TextView tsCameraScreenDescription;

  @NonNull
  public final TextView tsCameraScreenTitle;

  private TSCameraViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraContainer, @NonNull ConstraintLayout cameraFooter,
      @NonNull LinearLayout cameraHeader, @NonNull FrameLayout cameraScreen,
      @NonNull TextView errorMessage, @NonNull LinearLayout errorMsgContainer,
      @NonNull TSTakePictureButton takePicture, @NonNull TextView tsCameraScreenDescription,
      @NonNull TextView tsCameraScreenTitle) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraFooter = cameraFooter;
    this.cameraHeader = cameraHeader;
    this.cameraScreen = cameraScreen;
    this.errorMessage = errorMessage;
    this.errorMsgContainer = errorMsgContainer;
    this.takePicture = takePicture;
    this.tsCameraScreenDescription = tsCameraScreenDescription;
    this.tsCameraScreenTitle = tsCameraScreenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new layout root rather than the parent, which is
    // the view bind needs. Passing parent still lets the inflater build layout params that fit it.
    View root = inflater.inflate(R.layout.t_s_camera_view_layout, parent, false);
    if (attachToParent) {
      // Attaching is done here instead, and it requires a non-null parent whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSCameraViewLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, so reaching the
    // return means every view was found.
    missingId: {
      // The container is the root itself, so it needs no id lookup. A root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout cameraContainer = (ConstraintLayout) rootView;

      id = R.id.camera_footer;
      // The generic result is cast to the declared type, so a view of another type under this id
      // throws ClassCastException instead of yielding null.
      ConstraintLayout cameraFooter = ViewBindings.findChildViewById(rootView, id);
      if (cameraFooter == null) {
        break missingId;
      }

      id = R.id.camera_header;
      LinearLayout cameraHeader = ViewBindings.findChildViewById(rootView, id);
      if (cameraHeader == null) {
        break missingId;
      }

      id = R.id.camera_screen;
      FrameLayout cameraScreen = ViewBindings.findChildViewById(rootView, id);
      if (cameraScreen == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_msg_container;
      LinearLayout errorMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgContainer == null) {
        break missingId;
      }

      id = R.id.take_picture;
      TSTakePictureButton takePicture = ViewBindings.findChildViewById(rootView, id);
      if (takePicture == null) {
        break missingId;
      }

      id = R.id.ts_camera_screen_description;
      TextView tsCameraScreenDescription = ViewBindings.findChildViewById(rootView, id);
      if (tsCameraScreenDescription == null) {
        break missingId;
      }

      id = R.id.ts_camera_screen_title;
      TextView tsCameraScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsCameraScreenTitle == null) {
        break missingId;
      }

      return new TSCameraViewLayoutBinding((ConstraintLayout) rootView, cameraContainer,
          cameraFooter, cameraHeader, cameraScreen, errorMessage, errorMsgContainer, takePicture,
          tsCameraScreenDescription, tsCameraScreenTitle);
    }
    // Turns the numeric id of the failed lookup into its package:type/entry resource name for the
    // message. For example, if the header is absent, the name of camera_header is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
