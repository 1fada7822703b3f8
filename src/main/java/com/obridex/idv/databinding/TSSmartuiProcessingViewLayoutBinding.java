/*
 * Binds the smart UI processing layout: a LinearLayout root holding a loading title, a description
 * and a progress bar, where both text views use the project's own view types. inflate builds the
 * tree from the layout resource and hands it to bind. bind needs all three ids and otherwise
 * throws a NullPointerException whose message names the first one missing.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUIContentTextView;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TSSmartuiProcessingViewLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the project's content text view type, so a view of another type under this id
   * fails on the cast inside bind.
   */
  @NonNull
  public final TSSmartUIContentTextView smartUiLoadingDescription;

  @NonNull
  public final ProgressBar smartUiLoadingProgressBar;

  /**
   * Same rule as the description: the view under smart_ui_loading_title must be of this title text
   * view type.
   */
  @NonNull
  public final TSSmartUITitleTextView smartUiLoadingTitle;

  private TSSmartuiProcessingViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TSSmartUIContentTextView smartUiLoadingDescription,
      @NonNull ProgressBar smartUiLoadingProgressBar,
      @NonNull TSSmartUITitleTextView smartUiLoadingTitle) {
    this.rootView = rootView;
    this.smartUiLoadingDescription = smartUiLoadingDescription;
    this.smartUiLoadingProgressBar = smartUiLoadingProgressBar;
    this.smartUiLoadingTitle = smartUiLoadingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSSmartuiProcessingViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSSmartuiProcessingViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is this layout's root. The next step attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.t_s_smartui_processing_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSSmartuiProcessingViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Description is looked up first, so it is the one reported when several views are missing.
      id = R.id.smart_ui_loading_description;
      TSSmartUIContentTextView smartUiLoadingDescription = ViewBindings.findChildViewById(rootView, id);
      if (smartUiLoadingDescription == null) {
        break missingId;
      }

      id = R.id.smart_ui_loading_progress_bar;
      ProgressBar smartUiLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (smartUiLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.smart_ui_loading_title;
      TSSmartUITitleTextView smartUiLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartUiLoadingTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups found views of the declared types.
      return new TSSmartuiProcessingViewLayoutBinding((LinearLayout) rootView,
          smartUiLoadingDescription, smartUiLoadingProgressBar, smartUiLoadingTitle);
    }
    // Builds the message from the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
