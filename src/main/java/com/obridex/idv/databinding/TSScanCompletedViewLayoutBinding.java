/*
 * Binds the scan-completed layout, exposing two text views and an image view under a
 * ConstraintLayout root. Either inflate overload inflates the resource and calls bind, and bind
 * can also take a tree built elsewhere. bind requires all three ids and throws a
 * NullPointerException naming the first one missing in lookup order.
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

public final class TSScanCompletedViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tsScanCompletedMsg;

  @NonNull
  public final TextView tsTakeSelfieMsg;

  /**
   * bind checks only that a view with ts_vector exists and can be cast to ImageView.
   */
  @NonNull
  public final ImageView tsVector;

  private TSScanCompletedViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tsScanCompletedMsg, @NonNull TextView tsTakeSelfieMsg,
      @NonNull ImageView tsVector) {
    this.rootView = rootView;
    this.tsScanCompletedMsg = tsScanCompletedMsg;
    this.tsTakeSelfieMsg = tsTakeSelfieMsg;
    this.tsVector = tsVector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSScanCompletedViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSScanCompletedViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the layout root, not the parent. Attaching
    // is done by addView when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.t_s_scan_completed_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSScanCompletedViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any missing view breaks out to the throw, with id left at the failing lookup.
    missingId: {
      id = R.id.ts_scan_completed_msg;
      TextView tsScanCompletedMsg = ViewBindings.findChildViewById(rootView, id);
      if (tsScanCompletedMsg == null) {
        break missingId;
      }

      id = R.id.ts_take_selfie_msg;
      TextView tsTakeSelfieMsg = ViewBindings.findChildViewById(rootView, id);
      if (tsTakeSelfieMsg == null) {
        break missingId;
      }

      // Checked last, so this id is reported only when both text views were found.
      id = R.id.ts_vector;
      ImageView tsVector = ViewBindings.findChildViewById(rootView, id);
      if (tsVector == null) {
        break missingId;
      }

      return new TSScanCompletedViewLayoutBinding((ConstraintLayout) rootView, tsScanCompletedMsg,
          tsTakeSelfieMsg, tsVector);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
