/*
 * Binds the preparation screen layout to typed fields for its title, description, instruction
 * list, start button and logo image. The inflate overloads create the tree from the layout
 * resource and delegate to bind. bind resolves five ids in order and returns a binding only if all
 * of them exist; otherwise it throws with the resource name of the first missing id.
 */
package com.obridex.idv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obridex.idv.R;

public final class TSPreparationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * A RecyclerView shows nothing until the caller gives it an adapter and a layout manager; this
   * binding only holds the reference.
   */
  @NonNull
  public final RecyclerView preparationInstructionsList;

  @NonNull
  public final Button prepartionStartButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView transmitLogo;

  private TSPreparationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView preparationInstructionsList,
      @NonNull Button prepartionStartButton, @NonNull TextView title,
      @NonNull ImageView transmitLogo) {
    this.rootView = rootView;
    this.description = description;
    this.preparationInstructionsList = preparationInstructionsList;
    this.prepartionStartButton = prepartionStartButton;
    this.title = title;
    this.transmitLogo = transmitLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TSPreparationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSPreparationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the new root rather than the
    // parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.t_s_preparation_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since the view is added to it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TSPreparationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor call and falls through to the exception.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.preparation_instructions_list;
      RecyclerView preparationInstructionsList = ViewBindings.findChildViewById(rootView, id);
      if (preparationInstructionsList == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If description and this button are both absent,
      // description is named because it is checked first.
      id = R.id.prepartion_start_Button;
      Button prepartionStartButton = ViewBindings.findChildViewById(rootView, id);
      if (prepartionStartButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transmit_logo;
      ImageView transmitLogo = ViewBindings.findChildViewById(rootView, id);
      if (transmitLogo == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so any other root type throws ClassCastException even
      // though every child was found.
      return new TSPreparationFragmentBinding((ConstraintLayout) rootView, description,
          preparationInstructionsList, prepartionStartButton, title, transmitLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
