/*
 * Binds R.layout.ts_consent_us_scrolling_fragment, whose root is a LinearLayout, to eleven final
 * view fields. These are the root itself, an ImageButton, two TSIconWithTextViews, two
 * LinearLayouts, two TextViews, a TSSmartUITitleTextView, a TSSmartUIContentTextView, a
 * SmartUIButton and a ConstraintLayout. inflate inflates the layout and passes the root to bind.
 * bind makes ten ID lookups in a fixed order and throws a NullPointerException naming the first
 * that fails, so every field of a returned binding is set.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.customviews.common.TSIconWithTextView;
import com.obridex.identityverification.ui.smartui.views.buttons.SmartUIButton;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUIContentTextView;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TsConsentUsScrollingFragmentBinding implements ViewBinding {
  /**
   * This is the same object as consentUsScrollingContainer, since bind takes both from the one
   * root view; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID: it is the root view cast to LinearLayout, so it is present whenever bind
   * gets past that cast.
   */
  @NonNull
  public final LinearLayout consentUsScrollingContainer;

  @NonNull
  public final ImageButton tsConsentDismiss;

  @NonNull
  public final TSIconWithTextView tsConsentIcon1;

  @NonNull
  public final TSIconWithTextView tsConsentIcon2;

  @NonNull
  public final LinearLayout tsConsentIcons;

  @NonNull
  public final TextView tsConsentMessage;

  @NonNull
  public final TSSmartUITitleTextView tsConsentTitle;

  @NonNull
  public final TextView tsConsentUiCustomMessage;

  @NonNull
  public final TSSmartUIContentTextView tsConsentUiDescription;

  @NonNull
  public final SmartUIButton tsConsentUsAccept;

  @NonNull
  public final ConstraintLayout tsTitleAndCloseContainer;

  private TsConsentUsScrollingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout consentUsScrollingContainer, @NonNull ImageButton tsConsentDismiss,
      @NonNull TSIconWithTextView tsConsentIcon1, @NonNull TSIconWithTextView tsConsentIcon2,
      @NonNull LinearLayout tsConsentIcons, @NonNull TextView tsConsentMessage,
      @NonNull TSSmartUITitleTextView tsConsentTitle,
      @NonNull TextView tsConsentUiCustomMessage,
      @NonNull TSSmartUIContentTextView tsConsentUiDescription,
      @NonNull SmartUIButton tsConsentUsAccept,
      @NonNull ConstraintLayout tsTitleAndCloseContainer) {
    this.rootView = rootView;
    this.consentUsScrollingContainer = consentUsScrollingContainer;
    this.tsConsentDismiss = tsConsentDismiss;
    this.tsConsentIcon1 = tsConsentIcon1;
    this.tsConsentIcon2 = tsConsentIcon2;
    this.tsConsentIcons = tsConsentIcons;
    this.tsConsentMessage = tsConsentMessage;
    this.tsConsentTitle = tsConsentTitle;
    this.tsConsentUiCustomMessage = tsConsentUiCustomMessage;
    this.tsConsentUiDescription = tsConsentUiDescription;
    this.tsConsentUsAccept = tsConsentUsAccept;
    this.tsTitleAndCloseContainer = tsTitleAndCloseContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsConsentUsScrollingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsConsentUsScrollingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. Passing parent lets its layout params be built for that
    // container, and addView below attaches it only when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ts_consent_us_scrolling_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsConsentUsScrollingFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout gives a
      // ClassCastException even if all the children exist. It also means this field can never be
      // reported as missing.
      LinearLayout consentUsScrollingContainer = (LinearLayout) rootView;

      // Lookups run in alphabetical order of the IDs, and the first absent one decides the
      // message. For example, a layout lacking both ts_consent_dismiss and ts_consent_title
      // reports ts_consent_dismiss.
      id = R.id.ts_consent_dismiss;
      ImageButton tsConsentDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentDismiss == null) {
        break missingId;
      }

      id = R.id.ts_consent_icon1;
      // Each lookup searches below the root at any depth, so a view nested inside another
      // container is still found by its own ID.
      TSIconWithTextView tsConsentIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentIcon1 == null) {
        break missingId;
      }

      id = R.id.ts_consent_icon2;
      TSIconWithTextView tsConsentIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentIcon2 == null) {
        break missingId;
      }

      id = R.id.ts_consent_icons;
      LinearLayout tsConsentIcons = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentIcons == null) {
        break missingId;
      }

      id = R.id.ts_consent_message;
      TextView tsConsentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentMessage == null) {
        break missingId;
      }

      id = R.id.ts_consent_title;
      TSSmartUITitleTextView tsConsentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentTitle == null) {
        break missingId;
      }

      id = R.id.ts_consent_ui_custom_message;
      TextView tsConsentUiCustomMessage = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentUiCustomMessage == null) {
        break missingId;
      }

      id = R.id.ts_consent_ui_description;
      TSSmartUIContentTextView tsConsentUiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentUiDescription == null) {
        break missingId;
      }

      id = R.id.ts_consent_us_accept;
      SmartUIButton tsConsentUsAccept = ViewBindings.findChildViewById(rootView, id);
      if (tsConsentUsAccept == null) {
        break missingId;
      }

      // This is the last check: reaching the return means all ten IDs resolved.
      id = R.id.ts_title_and_close_container;
      ConstraintLayout tsTitleAndCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (tsTitleAndCloseContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as consentUsScrollingContainer.
      return new TsConsentUsScrollingFragmentBinding((LinearLayout) rootView,
          consentUsScrollingContainer, tsConsentDismiss, tsConsentIcon1, tsConsentIcon2,
          tsConsentIcons, tsConsentMessage, tsConsentTitle, tsConsentUiCustomMessage,
          tsConsentUiDescription, tsConsentUsAccept, tsTitleAndCloseContainer);
    }
    // getResourceName maps the stored ID back to its package-qualified name. For example, if the
    // accept button is the first missing view, the message ends in a name ending
    // id/ts_consent_us_accept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
