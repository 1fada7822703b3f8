package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obridex.idv.R;

/**
 * This class wraps a view with {@code smartui_end_activity_layout} layout file.
 * To access the view for each physical widget on the layout, use the
 * fields listed below. The new instance can be created by method
 * {@link #inflate(android.view.LayoutInflater)} as well.
 */
public final class SmartuiEndActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private SmartuiEndActivityLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmartuiEndActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmartuiEndActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Root is inflated unattached; when attachToParent is true it is added below, and a null
        // parent then throws.
        View root = inflater.inflate(R.layout.smartui_end_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmartuiEndActivityLayoutBinding bind(@NonNull View rootView) {
        // The layout has no required children, so the only check is the root itself.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Casting fails with ClassCastException if the layout's root is not a ConstraintLayout.
        return new SmartuiEndActivityLayoutBinding((ConstraintLayout) rootView);
    }
}
