package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obridex.idv.R;

/**
 * This class wraps a view with {@code t_s_base_view} layout file.
 * To access the view for each physical widget on the layout, use the
 * fields listed below. The new instance can be created by method
 * {@link #inflate(android.view.LayoutInflater)} as well.
 */
public final class TSBaseViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout baseViewContainer;

    private TSBaseViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout baseViewContainer) {
        this.rootView = rootView;
        this.baseViewContainer = baseViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TSBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TSBaseViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when asked; a null parent with attachToParent true
        // throws.
        View root = inflater.inflate(R.layout.t_s_base_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TSBaseViewBinding bind(@NonNull View rootView) {
        // No child views are required, so only the root is checked for null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root doubles as baseViewContainer, so both fields refer to one FrameLayout.
        return new TSBaseViewBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
