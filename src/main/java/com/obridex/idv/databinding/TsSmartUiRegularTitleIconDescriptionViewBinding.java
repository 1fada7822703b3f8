/*
 * Binds a title, icon and description layout whose root is a LinearLayout. inflate creates the
 * hierarchy, optionally adds it to a parent, then passes the root to bind. bind looks up
 * description, icon and title by id and throws with the first missing id's resource name. The
 * field named for a session-expired container is filled with the root itself, so it and getRoot
 * refer to one view.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUIContentTextView;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TsSmartUiRegularTitleIconDescriptionViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view callers attach to their hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TSSmartUIContentTextView tsSmartUiRegularDescription;

  @NonNull
  public final ImageView tsSmartUiRegularIcon;

  @NonNull
  public final TSSmartUITitleTextView tsSmartUiRegularTitle;

  /**
   * This is not a lookup: bind assigns the root view here, so it is identical to rootView.
   */
  @NonNull
  public final LinearLayout tsSmartUiSessionExpiredContainer;

  private TsSmartUiRegularTitleIconDescriptionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TSSmartUIContentTextView tsSmartUiRegularDescription,
      @NonNull ImageView tsSmartUiRegularIcon,
      @NonNull TSSmartUITitleTextView tsSmartUiRegularTitle,
      @NonNull LinearLayout tsSmartUiSessionExpiredContainer) {
    this.rootView = rootView;
    this.tsSmartUiRegularDescription = tsSmartUiRegularDescription;
    this.tsSmartUiRegularIcon = tsSmartUiRegularIcon;
    this.tsSmartUiRegularTitle = tsSmartUiRegularTitle;
    this.tsSmartUiSessionExpiredContainer = tsSmartUiSessionExpiredContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsSmartUiRegularTitleIconDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsSmartUiRegularTitleIconDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater hands back the layout root for bind; the parent
    // only informs LayoutParams.
    View root = inflater.inflate(R.layout.ts_smart_ui_regular_title_icon_description_view, parent, false);
    // A true flag with a null parent fails, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsSmartUiRegularTitleIconDescriptionViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checks run description, icon, title. If only the title were missing, the first two lookups
      // would succeed and the title's id would be named.
      id = R.id.ts_smart_ui_regular_description;
      TSSmartUIContentTextView tsSmartUiRegularDescription = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiRegularDescription == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_regular_icon;
      ImageView tsSmartUiRegularIcon = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiRegularIcon == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_regular_title;
      TSSmartUITitleTextView tsSmartUiRegularTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiRegularTitle == null) {
        break missingId;
      }

      // The root is cast only once every child exists, so a wrong root type shows up as
      // ClassCastException and not as a missing-view error.
      LinearLayout tsSmartUiSessionExpiredContainer = (LinearLayout) rootView;

      return new TsSmartUiRegularTitleIconDescriptionViewBinding((LinearLayout) rootView,
          tsSmartUiRegularDescription, tsSmartUiRegularIcon, tsSmartUiRegularTitle,
          tsSmartUiSessionExpiredContainer);
    }
    // Turns the int id into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
