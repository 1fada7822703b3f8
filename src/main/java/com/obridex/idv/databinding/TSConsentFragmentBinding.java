/*
 * Binds the consent screen layout, giving typed access to its accept button, dismiss image,
 * document and selfie images, titles and text blocks. inflate creates the view tree from the
 * layout resource and passes it to bind, and bind can also be called on a tree inflated elsewhere.
 * Ten ids are resolved in a fixed order. The binding is built only when all of them are present;
 * otherwise a NullPointerException names the first one missing. No field here refers to the root
 * view except rootView itself.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.idv.R;

/**
 * Instances come only from bind, so every public field is non-null for the life of the binding.
 */
public final class TSConsentFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final TextView consetContent;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ImageView documentImage;

  @NonNull
  public final ImageView documentSelfie;

  @NonNull
  public final TextView documentTitle;

  @NonNull
  public final TextView infoBox;

  @NonNull
  public final TextView selfieTitle;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView termsAndConditionsTitle;

  private TSConsentFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAccept,
      @NonNull TextView consetContent, @NonNull ImageView dismiss, @NonNull ImageView documentImage,
      @NonNull ImageView documentSelfie, @NonNull TextView documentTitle, @NonNull TextView infoBox,
      @NonNull TextView selfieTitle, @NonNull TextView subTitle,
      @NonNull TextView termsAndConditionsTitle) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.consetContent = consetContent;
    this.dismiss = dismiss;
    this.documentImage = documentImage;
    this.documentSelfie = documentSelfie;
    this.documentTitle = documentTitle;
    this.infoBox = infoBox;
    this.selfieTitle = selfieTitle;
    this.subTitle = subTitle;
    this.termsAndConditionsTitle = termsAndConditionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSConsentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so callers that need the view in a container must
    // add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSConsentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning the parent. That way the inflated root
    // itself is always what bind receives, whether or not it is attached afterwards.
    View root = inflater.inflate(R.layout.t_s_consent_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSConsentFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id under test, so the message after the block names the missing view.
    int id;
    missingId: {
      id = R.id.button_accept;
      // Lookups run in this order. If both button_accept and dismiss were absent, the error would
      // name button_accept because it is checked first.
      Button buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.conset_content;
      TextView consetContent = ViewBindings.findChildViewById(rootView, id);
      if (consetContent == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.document_image;
      ImageView documentImage = ViewBindings.findChildViewById(rootView, id);
      if (documentImage == null) {
        break missingId;
      }

      id = R.id.document_selfie;
      ImageView documentSelfie = ViewBindings.findChildViewById(rootView, id);
      if (documentSelfie == null) {
        break missingId;
      }

      id = R.id.document_title;
      TextView documentTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.info_box;
      TextView infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      id = R.id.selfie_title;
      TextView selfieTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieTitle == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // This resource id is camel case, unlike the snake-case ids above, and the layout must use
      // exactly this name.
      id = R.id.termsAndConditionsTitle;
      TextView termsAndConditionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only type check on the root. A root of another type
      // throws ClassCastException here, even after every lookup succeeded.
      return new TSConsentFragmentBinding((ConstraintLayout) rootView, buttonAccept, consetContent,
          dismiss, documentImage, documentSelfie, documentTitle, infoBox, selfieTitle, subTitle,
          termsAndConditionsTitle);
    }
    // Runs only after a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
