package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.idv.R;

/**
 * This class wraps a view with {@code smartui_activity_layout} layout file.
 * To access the view for each physical widget on the layout, use the
 * fields listed below. The new instance can be created by method
 * {@link #inflate(android.view.LayoutInflater)} as well.
 */
public final class SmartuiActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView preparationFragmentContainer;

    private SmartuiActivityLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView preparationFragmentContainer) {
        this.rootView = rootView;
        this.preparationFragmentContainer = preparationFragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmartuiActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmartuiActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attaching is done by hand so bind
        // always gets the inflated root.
        View root = inflater.inflate(R.layout.smartui_activity_layout, parent, false);
        // A null parent with attachToParent true throws a NullPointerException on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmartuiActivityLayoutBinding bind(@NonNull View rootView) {
        // On a missing child, breaks out with its id for the error below.
        int id;
        // The block only breaks when a child lookup fails, leaving the missing id in id for the
        // error below.
        missingId: {
            id = R.id.preparation_fragment_container;
            // The container must be a FragmentContainerView inside the root; if it is missing the
            // binding is never built.
            FragmentContainerView preparationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (preparationFragmentContainer == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout at the top of smartui_activity_layout.
            return new SmartuiActivityLayoutBinding((LinearLayout) rootView,
                    preparationFragmentContainer);
        }
        // Turns the missing id into its resource name so the exception names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
