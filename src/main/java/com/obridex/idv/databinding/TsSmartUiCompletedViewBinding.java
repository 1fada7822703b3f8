/*
 * Binds the completion layout, giving typed access to its continue text, icon and title under a
 * LinearLayout root. The inflate overloads create the view hierarchy and pass its root to bind.
 * bind checks each required child and throws with the missing id's resource name if one is absent.
 * The container field is the root cast to LinearLayout, not a separate child.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TsSmartUiCompletedViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers add or remove this view when they show the screen.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, because bind assigns the cast root view here.
   */
  @NonNull
  public final LinearLayout tsSmartUiCompletedContainer;

  @NonNull
  public final TextView tsSmartUiCompletedContinue;

  @NonNull
  public final ImageView tsSmartUiCompletedIcon;

  @NonNull
  public final TSSmartUITitleTextView tsSmartUiCompletedTitle;

  private TsSmartUiCompletedViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tsSmartUiCompletedContainer,
      @NonNull TextView tsSmartUiCompletedContinue, @NonNull ImageView tsSmartUiCompletedIcon,
      @NonNull TSSmartUITitleTextView tsSmartUiCompletedTitle) {
    this.rootView = rootView;
    this.tsSmartUiCompletedContainer = tsSmartUiCompletedContainer;
    this.tsSmartUiCompletedContinue = tsSmartUiCompletedContinue;
    this.tsSmartUiCompletedIcon = tsSmartUiCompletedIcon;
    this.tsSmartUiCompletedTitle = tsSmartUiCompletedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsSmartUiCompletedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means root-level layout attributes do not become LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsSmartUiCompletedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams; attaching is done by hand below so that bind
    // receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.ts_smart_ui_completed_view, parent, false);
    if (attachToParent) {
      // A true flag with a null parent cannot work, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsSmartUiCompletedViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // This cast runs before any child lookup. A root that is not a LinearLayout therefore throws
      // ClassCastException before a missing child can be reported.
      LinearLayout tsSmartUiCompletedContainer = (LinearLayout) rootView;

      // Lookups go continue, icon, title. The first null stops the search, so only one missing id
      // is ever reported.
      id = R.id.ts_smart_ui_completed_continue;
      TextView tsSmartUiCompletedContinue = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCompletedContinue == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_completed_icon;
      ImageView tsSmartUiCompletedIcon = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCompletedIcon == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_completed_title;
      TSSmartUITitleTextView tsSmartUiCompletedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiCompletedTitle == null) {
        break missingId;
      }

      return new TsSmartUiCompletedViewBinding((LinearLayout) rootView,
          tsSmartUiCompletedContainer, tsSmartUiCompletedContinue, tsSmartUiCompletedIcon,
          tsSmartUiCompletedTitle);
    }
    // Converts the int id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
