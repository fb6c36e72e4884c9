/*
 * Holds typed references to the child views of the fragment_series layout. Either inflate overload
 * inflates the layout, attaches it to a parent only on request, and passes the root to bind. bind
 * looks up each required child id in a fixed order and either builds the instance or throws naming
 * the first id it could not find.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentSeriesBinding implements ViewBinding {
  /**
   * Same view as returned by getRoot; bind casts the root it is given to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final LinearLayout progressSeries;

  @NonNull
  public final RecyclerView rvSeries;

  @NonNull
  public final TextView tvEmpty;

  private FragmentSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout filterContainer, @NonNull LinearLayout progressSeries,
      @NonNull RecyclerView rvSeries, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.progressSeries = progressSeries;
    this.rvSeries = rvSeries;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout parameters; any attaching
    // happens in the step below.
    View root = inflater.inflate(R.layout.fragment_series, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so on a break it holds the id of the first absent
    // view, e.g. R.id.rvSeries if filterContainer and progressSeries were found but rvSeries was
    // not.
    missingId: {
      id = R.id.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.progressSeries;
      LinearLayout progressSeries = ViewBindings.findChildViewById(rootView, id);
      if (progressSeries == null) {
        break missingId;
      }

      id = R.id.rvSeries;
      RecyclerView rvSeries = ViewBindings.findChildViewById(rootView, id);
      if (rvSeries == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentSeriesBinding((LinearLayout) rootView, filterContainer, progressSeries,
          rvSeries, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
