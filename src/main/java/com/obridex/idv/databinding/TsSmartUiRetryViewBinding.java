/*
 * Binds the retry layout, giving typed access to two content text views, an icon and a title under
 * a ConstraintLayout root. The inflate overloads build the view tree and pass its root to bind.
 * bind finds the customer message, description, icon and title by id in that order and throws,
 * naming the first missing id, on any null. The container field is filled with the root itself, so
 * no separate container view is looked up.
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

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUIContentTextView;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TsSmartUiRetryViewBinding implements ViewBinding {
  /**
   * Returned by getRoot for callers that place this layout on screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the next field share the same text view type; only their ids tell them apart.
   */
  @NonNull
  public final TSSmartUIContentTextView tsSmartUiCustomerMessage;

  @NonNull
  public final TSSmartUIContentTextView tsSmartUiDescription;

  @NonNull
  public final ImageView tsSmartUiIcon;

  @NonNull
  public final TSSmartUITitleTextView tsSmartUiRegularTitle;

  /**
   * This holds the same object as rootView, because bind assigns the cast root here.
   */
  @NonNull
  public final ConstraintLayout tsSmartUiSessionExpiredContainer;

  private TsSmartUiRetryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TSSmartUIContentTextView tsSmartUiCustomerMessage,
      @NonNull TSSmartUIContentTextView tsSmartUiDescription,
      @NonNull ImageView tsSmartUiIcon, @NonNull TSSmartUITitleTextView tsSmartUiRegularTitle,
      @NonNull ConstraintLayout tsSmartUiSessionExpiredContainer) {
    this.rootView = rootView;
    this.tsSmartUiCustomerMessage = tsSmartUiCustomerMessage;
    this.tsSmartUiDescription = tsSmartUiDescription;
    this.tsSmartUiIcon = tsSmartUiIcon;
    this.tsSmartUiRegularTitle = tsSmartUiRegularTitle;
    this.tsSmartUiSessionExpiredContainer = tsSmartUiSessionExpiredContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsSmartUiRetryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root-level layout_ attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsSmartUiRetryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind always gets the layout root; the parent only shapes the
    // LayoutParams.
    View root = inflater.inflate(R.layout.ts_smart_ui_retry_view, parent, false);
    // Requires a non-null parent when true, since addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsSmartUiRetryViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The customer message is looked up first. If it and the icon are both absent, the message's
      // id is the one reported.
      id = R.id.ts_smart_ui_customer_message;
      TSSmartUIContentTextView tsSmartUiCustomerMessage = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCustomerMessage == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_description;
      TSSmartUIContentTextView tsSmartUiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiDescription == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_icon;
      ImageView tsSmartUiIcon = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiIcon == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_regular_title;
      TSSmartUITitleTextView tsSmartUiRegularTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiRegularTitle == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout tsSmartUiSessionExpiredContainer = (ConstraintLayout) rootView;

      return new TsSmartUiRetryViewBinding((ConstraintLayout) rootView, tsSmartUiCustomerMessage,
          tsSmartUiDescription, tsSmartUiIcon, tsSmartUiRegularTitle,
          tsSmartUiSessionExpiredContainer);
    }
    // Maps the numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
