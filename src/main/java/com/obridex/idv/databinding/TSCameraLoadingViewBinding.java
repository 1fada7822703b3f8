package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.idv.R;

/**
 * This class wraps a view with {@code t_s_camera_loading_view} layout file.
 * To access the view for each physical widget on the layout, use the
 * fields listed below. The new instance can be created by method
 * {@link #inflate(android.view.LayoutInflater)} as well.
 */
public final class TSCameraLoadingViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout cameraLoadingContainer;

    @NonNull
    public final ProgressBar progressBar;

    private TSCameraLoadingViewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout cameraLoadingContainer, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.cameraLoadingContainer = cameraLoadingContainer;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TSCameraLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TSCameraLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when asked; a null parent with attachToParent true
        // throws.
        View root = inflater.inflate(R.layout.t_s_camera_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TSCameraLoadingViewBinding bind(@NonNull View rootView) {
        // On a missing child, breaks out with its id for the error below.
        int id;
        // id holds the lookup in progress, so a break leaves the missing view's id for the error
        // below.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The loading container is the root itself rather than a child, so no lookup can fail
            // for it.
            FrameLayout cameraLoadingContainer = (FrameLayout) rootView;

            // Both root arguments are the same FrameLayout; a different root type throws
            // ClassCastException.
            return new TSCameraLoadingViewBinding((FrameLayout) rootView, cameraLoadingContainer,
                    progressBar);
        }
        // Reached only when progressBar is absent; its resource name goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
