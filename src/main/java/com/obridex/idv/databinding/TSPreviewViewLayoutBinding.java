/*
 * Binds a camera preview layout: a PreviewView and an ImageView, found by id under a FrameLayout
 * root that is also exposed as previewViewContainer. inflate builds the tree and passes it to
 * bind. bind finds the two children by id and otherwise throws with the resource name of the
 * missing id.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.idv.R;

public final class TSPreviewViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageView captureImageView;

  /**
   * Same object as the root, because bind assigns the root view to both.
   */
  @NonNull
  public final FrameLayout previewViewContainer;

  private TSPreviewViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull ImageView captureImageView,
      @NonNull FrameLayout previewViewContainer) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.captureImageView = captureImageView;
    this.previewViewContainer = previewViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSPreviewViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSPreviewViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. Attachment happens just below
    // when requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.t_s_preview_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSPreviewViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.capture_image_view;
      ImageView captureImageView = ViewBindings.findChildViewById(rootView, id);
      if (captureImageView == null) {
        break missingId;
      }

      // The container is the root itself, cast without a lookup. A root that is not a FrameLayout
      // throws ClassCastException here.
      FrameLayout previewViewContainer = (FrameLayout) rootView;

      return new TSPreviewViewLayoutBinding((FrameLayout) rootView, cameraPreview, captureImageView,
          previewViewContainer);
    }
    // Reached only after a break, so id is camera_preview or capture_image_view, whichever failed
    // first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
