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
 * This class wraps a view with {@code t_s_base_fragment} layout file.
 * To access the view for each physical widget on the layout, use the
 * fields listed below. The new instance can be created by method
 * {@link #inflate(android.view.LayoutInflater)} as well.
 */
public final class TSBaseFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout baseFragmentContainer;

    private TSBaseFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout baseFragmentContainer) {
        this.rootView = rootView;
        this.baseFragmentContainer = baseFragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TSBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so no layout params come from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TSBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; attaching is done explicitly, so a null parent with attachToParent
        // true throws.
        View root = inflater.inflate(R.layout.t_s_base_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TSBaseFragmentBinding bind(@NonNull View rootView) {
        // No children are looked up, so a null root is the only failure checked.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the container, so both fields hold the same FrameLayout; replacing
        // one means replacing both.
        return new TSBaseFragmentBinding((FrameLayout) rootView,
                (FrameLayout) rootView);
    }
}
