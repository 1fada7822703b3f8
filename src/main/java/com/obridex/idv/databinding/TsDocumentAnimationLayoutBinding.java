/*
 * Holds the two ImageViews of R.layout.ts_document_animation_layout together with its
 * ConstraintLayout root. inflate inflates the layout and calls bind. bind finds document_back and
 * then document_front by ID and throws a NullPointerException naming whichever is missing first.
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

import com.obridex.idv.R;

public final class TsDocumentAnimationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView documentBack;

  @NonNull
  public final ImageView documentFront;

  private TsDocumentAnimationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView documentBack, @NonNull ImageView documentFront) {
    this.rootView = rootView;
    this.documentBack = documentBack;
    this.documentFront = documentFront;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsDocumentAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsDocumentAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the view comes back detached and the caller decides where it
    // goes; true requires parent to be non-null for the addView below.
    View root = inflater.inflate(R.layout.ts_document_animation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsDocumentAnimationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // document_back is checked first, so if both images are missing the exception names
      // document_back.
      id = R.id.document_back;
      ImageView documentBack = ViewBindings.findChildViewById(rootView, id);
      if (documentBack == null) {
        break missingId;
      }

      id = R.id.document_front;
      ImageView documentFront = ViewBindings.findChildViewById(rootView, id);
      if (documentFront == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root fails
      // here with a ClassCastException after both lookups pass.
      return new TsDocumentAnimationLayoutBinding((ConstraintLayout) rootView, documentBack,
          documentFront);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
