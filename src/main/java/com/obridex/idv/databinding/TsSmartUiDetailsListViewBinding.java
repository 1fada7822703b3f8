/*
 * Binds a layout that pairs a title and subtitle with a RecyclerView under a LinearLayout root.
 * inflate builds the hierarchy from the layout resource, optionally adds it to a parent, then
 * calls bind. bind resolves the list, subtitle and title by id in that order and throws, naming
 * the first absent id, if any lookup fails. The list is only located here; no adapter or layout
 * manager is set on it.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUIContentTextView;
import com.obridex.identityverification.ui.smartui.views.textviews.TSSmartUITitleTextView;
import com.obridex.idv.R;

public final class TsSmartUiDetailsListViewBinding implements ViewBinding {
  /**
   * Exposed through getRoot for callers that place this view in a container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Callers have to give this view its adapter and layout manager; bind leaves it as inflated.
   */
  @NonNull
  public final RecyclerView tsSmartUiDetailsList;

  @NonNull
  public final TSSmartUIContentTextView tsSmartUiDetailsListSubTitle;

  @NonNull
  public final TSSmartUITitleTextView tsSmartUiDetailsListTitle;

  private TsSmartUiDetailsListViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView tsSmartUiDetailsList,
      @NonNull TSSmartUIContentTextView tsSmartUiDetailsListSubTitle,
      @NonNull TSSmartUITitleTextView tsSmartUiDetailsListTitle) {
    this.rootView = rootView;
    this.tsSmartUiDetailsList = tsSmartUiDetailsList;
    this.tsSmartUiDetailsListSubTitle = tsSmartUiDetailsListSubTitle;
    this.tsSmartUiDetailsListTitle = tsSmartUiDetailsListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsSmartUiDetailsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no LayoutParams to go into.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsSmartUiDetailsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root; the parent, if any, only shapes
    // the LayoutParams.
    View root = inflater.inflate(R.layout.ts_smart_ui_details_list_view, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsSmartUiDetailsListViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Order matters for error reporting: if the list and the title are both missing, the list's
      // id is the one reported.
      id = R.id.ts_smart_ui_details_list;
      RecyclerView tsSmartUiDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiDetailsList == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_details_list_sub_title;
      TSSmartUIContentTextView tsSmartUiDetailsListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiDetailsListSubTitle == null) {
        break missingId;
      }

      id = R.id.ts_smart_ui_details_list_title;
      TSSmartUITitleTextView tsSmartUiDetailsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tsSmartUiDetailsListTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout fails only after every
      // child was found.
      return new TsSmartUiDetailsListViewBinding((LinearLayout) rootView, tsSmartUiDetailsList,
          tsSmartUiDetailsListSubTitle, tsSmartUiDetailsListTitle);
    }
    // Makes the failing int id readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
