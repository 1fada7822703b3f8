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
import com.obridex.idv.R;

/**
 * This class wraps a view with {@code details_list_item} layout file.
 * To access the view for each physical widget on the layout, use the
 * fields listed below. The new instance can be created by method
 * {@link #inflate(android.view.LayoutInflater)} as well.
 */
public final class DetailsListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageDetail;

    @NonNull
    public final TSSmartUIContentTextView textDetail;

    private DetailsListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDetail,
            @NonNull TSSmartUIContentTextView textDetail) {
        this.rootView = rootView;
        this.imageDetail = imageDetail;
        this.textDetail = textDetail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the parent only supplies layout params; the view is added
        // by hand below when asked. A null parent with attachToParent true throws here.
        View root = inflater.inflate(R.layout.details_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsListItemBinding bind(@NonNull View rootView) {
        // On a missing child, breaks out with its id for the error below.
        int id;
        // Each lookup sets id first, so a failed lookup leaves that id for the error message after
        // the block.
        missingId: {
            id = R.id.image_detail;
            ImageView imageDetail = ViewBindings.findChildViewById(rootView, id);
            if (imageDetail == null) {
                break missingId;
            }

            id = R.id.text_detail;
            TSSmartUIContentTextView textDetail = ViewBindings.findChildViewById(rootView, id);
            if (textDetail == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout; any other root
            // type throws ClassCastException.
            return new DetailsListItemBinding((LinearLayout) rootView, imageDetail, textDetail);
        }
        // Reached only by a break, so id names the first child that was not found; a valid
        // resource id keeps getResourceName from failing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
