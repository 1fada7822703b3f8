/*
 * Binds the selfie camera layout, exposing the screen title, the description and an ImageView
 * under ts_take_picture on a ConstraintLayout root. Both inflate overloads end in bind. bind looks
 * up the three ids in order and returns a binding only if each one is present; otherwise it
 * throws, naming the first absent id.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.idv.R;

public final class TSSelfieCameraViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tsCameraScreenDescription;

  @NonNull
  public final TextView tsCameraScreenTitle;

  /**
   * Declared as an ImageView, so the view with ts_take_picture must be an ImageView or a subclass,
   * or the cast in bind fails.
   */
  @NonNull
  public final ImageView tsTakePicture;

  private TSSelfieCameraViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tsCameraScreenDescription, @NonNull TextView tsCameraScreenTitle,
      @NonNull ImageView tsTakePicture) {
    this.rootView = rootView;
    this.tsCameraScreenDescription = tsCameraScreenDescription;
    this.tsCameraScreenTitle = tsCameraScreenTitle;
    this.tsTakePicture = tsTakePicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSSelfieCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSSelfieCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so that bind gets the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.t_s_selfie_camera_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSSelfieCameraViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search below rootView, so an id that other layouts also use matches only within this
    // tree.
    missingId: {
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

      id = R.id.ts_take_picture;
      ImageView tsTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (tsTakePicture == null) {
        break missingId;
      }

      // Casting to ConstraintLayout is the only check on the root type.
      return new TSSelfieCameraViewLayoutBinding((ConstraintLayout) rootView,
          tsCameraScreenDescription, tsCameraScreenTitle, tsTakePicture);
    }
    // id holds the failing lookup. For example, if only ts_take_picture is missing, the two
    // earlier lookups pass and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
