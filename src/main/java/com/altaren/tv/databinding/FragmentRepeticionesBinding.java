/*
 * Binds the fragment_repeticiones layout, whose root is a FrameLayout, to three required child
 * views: a ProgressBar, a RecyclerView and a TextView. inflate builds the tree and forwards the
 * root to bind. bind looks each child up by ID, throws on the first one missing, and otherwise
 * builds the binding through the private constructor.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentRepeticionesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressRepeticiones;

  @NonNull
  public final RecyclerView rvRepeticiones;

  @NonNull
  public final TextView tvEmptyRepeticiones;

  private FragmentRepeticionesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressRepeticiones, @NonNull RecyclerView rvRepeticiones,
      @NonNull TextView tvEmptyRepeticiones) {
    this.rootView = rootView;
    this.progressRepeticiones = progressRepeticiones;
    this.rvRepeticiones = rvRepeticiones;
    this.tvEmptyRepeticiones = tvEmptyRepeticiones;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRepeticionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRepeticionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then attaches manually, so the view passed to bind is
    // the FrameLayout root even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_repeticiones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepeticionesBinding bind(@NonNull View rootView) {
    int id;
    // Break target for the null checks below. After a break, id holds the ID of the first missing
    // view, for example R.id.rvRepeticiones when only the list is absent.
    missingId: {
      id = R.id.progressRepeticiones;
      ProgressBar progressRepeticiones = ViewBindings.findChildViewById(rootView, id);
      if (progressRepeticiones == null) {
        break missingId;
      }

      id = R.id.rvRepeticiones;
      RecyclerView rvRepeticiones = ViewBindings.findChildViewById(rootView, id);
      if (rvRepeticiones == null) {
        break missingId;
      }

      id = R.id.tvEmptyRepeticiones;
      TextView tvEmptyRepeticiones = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyRepeticiones == null) {
        break missingId;
      }

      return new FragmentRepeticionesBinding((FrameLayout) rootView, progressRepeticiones,
          rvRepeticiones, tvEmptyRepeticiones);
    }
    // Reached only by a break, so every path out of bind either returns a complete binding or
    // throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
