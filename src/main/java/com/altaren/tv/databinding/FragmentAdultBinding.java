/*
 * Holds typed references to the eight views of one inflated fragment_adult layout: a lock section
 * with a password field, an enter button and a hint, and a content section with a list, a progress
 * bar and an empty-state text. inflate creates the layout and hands its root to bind, which checks
 * the views in alphabetical field order and builds the instance only when all eight are found.
 * Callers then read the public fields directly; the binding itself adds no behaviour and keeps no
 * state beyond these references.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.altaren.tv.R;

public final class FragmentAdultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnAdultEnter;

  /**
   * This field is a Material TextInputEditText, so its text is read as an Editable through the
   * standard EditText API.
   */
  @NonNull
  public final TextInputEditText etAdultPass;

  @NonNull
  public final FrameLayout layoutAdultContent;

  @NonNull
  public final LinearLayout layoutAdultLock;

  @NonNull
  public final ProgressBar progressAdult;

  @NonNull
  public final RecyclerView rvAdult;

  @NonNull
  public final TextView tvAdultHint;

  @NonNull
  public final TextView tvEmptyAdult;

  private FragmentAdultBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnAdultEnter,
      @NonNull TextInputEditText etAdultPass, @NonNull FrameLayout layoutAdultContent,
      @NonNull LinearLayout layoutAdultLock, @NonNull ProgressBar progressAdult,
      @NonNull RecyclerView rvAdult, @NonNull TextView tvAdultHint, @NonNull TextView tvEmptyAdult) {
    this.rootView = rootView;
    this.btnAdultEnter = btnAdultEnter;
    this.etAdultPass = etAdultPass;
    this.layoutAdultContent = layoutAdultContent;
    this.layoutAdultLock = layoutAdultLock;
    this.progressAdult = progressAdult;
    this.rvAdult = rvAdult;
    this.tvAdultHint = tvAdultHint;
    this.tvEmptyAdult = tvEmptyAdult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdultBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so the root is neither attached nor given
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; attaching happens separately below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_adult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdultBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups stop at the first absent view, so later views are not checked; for example, with
      // rvAdult missing, the five checks before it pass and the tvAdultHint and tvEmptyAdult
      // lookups never run.
      id = R.id.btnAdultEnter;
      LinearLayout btnAdultEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnAdultEnter == null) {
        break missingId;
      }

      id = R.id.etAdultPass;
      TextInputEditText etAdultPass = ViewBindings.findChildViewById(rootView, id);
      if (etAdultPass == null) {
        break missingId;
      }

      id = R.id.layoutAdultContent;
      FrameLayout layoutAdultContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdultContent == null) {
        break missingId;
      }

      id = R.id.layoutAdultLock;
      LinearLayout layoutAdultLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdultLock == null) {
        break missingId;
      }

      id = R.id.progressAdult;
      ProgressBar progressAdult = ViewBindings.findChildViewById(rootView, id);
      if (progressAdult == null) {
        break missingId;
      }

      id = R.id.rvAdult;
      RecyclerView rvAdult = ViewBindings.findChildViewById(rootView, id);
      if (rvAdult == null) {
        break missingId;
      }

      id = R.id.tvAdultHint;
      TextView tvAdultHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdultHint == null) {
        break missingId;
      }

      id = R.id.tvEmptyAdult;
      TextView tvEmptyAdult = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAdult == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed, even after all eight lookups
      // pass.
      return new FragmentAdultBinding((FrameLayout) rootView, btnAdultEnter, etAdultPass,
          layoutAdultContent, layoutAdultLock, progressAdult, rvAdult, tvAdultHint, tvEmptyAdult);
    }
    // getResourceName turns the id left by the failed lookup into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
