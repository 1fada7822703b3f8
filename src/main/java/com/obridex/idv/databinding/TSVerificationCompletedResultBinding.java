/*
 * Turns the layout R.layout.t_s_verification_completed_result into a typed holder for its
 * ConstraintLayout root and four children: two ImageViews, a Button and a TSSmartUITitleTextView.
 * Either inflate overload inflates the layout and hands the root to bind. bind is the only way to
 * build an instance, because the constructor is private. bind looks up each child by ID and throws
 * a NullPointerException naming the first one that is absent, so a returned binding never holds a
 * null field.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TSVerificationCompletedResultBinding implements ViewBinding {
  /**
   * This is the same object bind received, and getRoot returns it unchanged; every other field is
   * a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button resultButton;

  @NonNull
  public final ImageView transmitLogo;

  @NonNull
  public final TSSmartUITitleTextView verificationResultTitle;

  private TSVerificationCompletedResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull Button resultButton, @NonNull ImageView transmitLogo,
      @NonNull TSSmartUITitleTextView verificationResultTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.resultButton = resultButton;
    this.transmitLogo = transmitLogo;
    this.verificationResultTitle = verificationResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSVerificationCompletedResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSVerificationCompletedResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent, if given, only supplies its layout params. The
    // explicit addView below does the attaching, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.t_s_verification_completed_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSVerificationCompletedResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before searching, so a break leaves id holding the first missing
    // view. For example, if icon and result_button exist but transmit_logo does not, id is
    // R.id.transmit_logo and the title is never looked up.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.result_button;
      Button resultButton = ViewBindings.findChildViewById(rootView, id);
      if (resultButton == null) {
        break missingId;
      }

      id = R.id.transmit_logo;
      ImageView transmitLogo = ViewBindings.findChildViewById(rootView, id);
      if (transmitLogo == null) {
        break missingId;
      }

      id = R.id.verification_result_title;
      TSSmartUITitleTextView verificationResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationResultTitle == null) {
        break missingId;
      }

      return new TSVerificationCompletedResultBinding((ConstraintLayout) rootView, icon,
          resultButton, transmitLogo, verificationResultTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
