/*
 * Binds R.layout.t_s_verification_failed_result, a layout with a ConstraintLayout root, to final
 * fields for a Button, two ImageViews and a TSSmartUITitleTextView. The inflate overloads inflate
 * the layout and then delegate to bind. bind searches for the children by ID and builds the
 * binding through the private constructor once all four are found; otherwise it throws.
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

public final class TSVerificationFailedResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button failedButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView transmitLogo;

  @NonNull
  public final TSSmartUITitleTextView verificationResultTitle;

  private TSVerificationFailedResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button failedButton, @NonNull ImageView icon, @NonNull ImageView transmitLogo,
      @NonNull TSSmartUITitleTextView verificationResultTitle) {
    this.rootView = rootView;
    this.failedButton = failedButton;
    this.icon = icon;
    this.transmitLogo = transmitLogo;
    this.verificationResultTitle = verificationResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSVerificationFailedResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container, and it is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSVerificationFailedResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.t_s_verification_failed_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSVerificationFailedResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // failed_button is checked first, so when several children are absent the exception names
      // failed_button before icon, transmit_logo or the title.
      id = R.id.failed_button;
      Button failedButton = ViewBindings.findChildViewById(rootView, id);
      if (failedButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // The cast happens only after every lookup succeeds, so a root that is not a
      // ConstraintLayout gives a ClassCastException rather than the missing-ID error.
      return new TSVerificationFailedResultBinding((ConstraintLayout) rootView, failedButton, icon,
          transmitLogo, verificationResultTitle);
    }
    // getResourceName turns the numeric ID back into its full resource name so the message is
    // readable; it runs only on the break path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
